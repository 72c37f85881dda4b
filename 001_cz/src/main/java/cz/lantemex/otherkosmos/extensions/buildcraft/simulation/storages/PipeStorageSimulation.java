/*
 * Base for storage blocks that exchange items with pipes through slot 0. The first simulate call
 * asks each neighbouring PipeSimulation that accepts connections to link with this storage.
 * registerPipeline, called with a pipe and its pipeline, records both under one direction in two
 * parallel maps. Those maps drive tryToStartTransfer and isRunningTransferInThisDir and are pruned
 * by removePipeLine, while onRemove tells each linked pipe to drop this storage. Sorting filters
 * start as empty lists for all six directions.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.Helpers;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.ITransferStorage;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.PipeSimulation;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.states.Pipeline;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Storage simulation for pipe connection abstraction for other extended
 * simulations
 *
 */
public abstract class PipeStorageSimulation extends StorageSimulation implements ITransferStorage {

    private final IBlock id;
    protected boolean isAutomatic;
    /**
     * Holds CONTINUE until the first simulate call has linked the pipes, then SLEEP; subclasses
     * test it the same way.
     */
    protected ISimulationResult.State state;
    protected int percentageCompleted;
    protected Position.Direction transferDir;

    /**
     * Map of connected pipelines stored with the key of direction of pipeline
     * output
     */
    protected HashMap<Direction, Pipeline> connectedPipesAndDirections = new HashMap<>();
    /**
     * Map of connected pipeSimulations stored with the key of direction of
     * pipeline output
     */
    protected HashMap<Direction, PipeSimulation> connectedSimulations = new HashMap<>();
    /**
     * Filters for sorting blocks and sorting filters in buildcraft
     */
    protected HashMap<Direction, ArrayList<ItemInterface>> sortingFilters = new HashMap<>();

    protected PipeStorageSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);
        this.id = blockId;
        // Starting in CONTINUE makes the first simulate call run connectToPipesAround.
        this.state = ISimulationResult.State.CONTINUE;
        // Filled here so that addToFilter and containsFilterBlock find a list for each of the six
        // directions.
        this.fillFilter();
    }

    public Map<Direction, ArrayList<ItemInterface>> getSortingFilters() {
        return sortingFilters;
    }

    public void addToFilter(ItemInterface item, Direction direction) {
        // Adding the same item twice leaves one entry for that direction.
        if (!sortingFilters.get(direction).contains(item)) {
            sortingFilters.get(direction).add(item);
        }
    }

    public boolean containsFilterBlock(ItemInterface block, Direction direction) {
        return sortingFilters.get(direction).contains(block);
    }

    @SuppressWarnings("unlikely-arg-type")
    private void fillFilter() {
        sortingFilters.put(Direction.LEFT, new ArrayList<>());
        sortingFilters.put(Direction.RIGHT, new ArrayList<>());
        sortingFilters.put(Direction.BACK, new ArrayList<>());
        sortingFilters.put(Direction.FRONT, new ArrayList<>());
        sortingFilters.put(Direction.TOP, new ArrayList<>());
        sortingFilters.put(Direction.BOTTOM, new ArrayList<>());
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        if (state != ISimulationResult.State.SLEEP) {
            this.connectToPipesAround(world);
            this.state = ISimulationResult.State.SLEEP;
        }
        return continueSimulation();
    }

    protected Direction getDirectionByCounter(int counter) {
        return Helpers.getDirectionByCounter(counter);
    }

    public HashMap<Direction, Pipeline> getConnectedPipesAndDirections() {
        return connectedPipesAndDirections;
    }

    public boolean isRunningTransferInThisDir(Position.Direction dir) {
        // Expects a pipe to be registered for dir; the result is that pipe's running-transfer
        // flag.
        return connectedSimulations.get(dir).getRunningTransfer();
    }

    public static PipeStorageSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof PipeStorageSimulation) {
            return (PipeStorageSimulation) simulation;
        } else {
            return (PipeStorageSimulation) block.createSimulation(position);
        }
    }

    public void tryToStartTransfer(Position.Direction dir) {
        PipeSimulation sim = connectedSimulations.get(dir);
        // Requires a pipe registered in dir and a non-empty slot array (not a non-zero stack);
        // this storage is then handed to the pipe.
        if (sim != null && !this.getItemStack().isEmpty()) {
            sim.startByStorage(this);
        }
    }

    @Override
    public Array<ItemStack> getItemStack() {
        return storageSlots;
    }

    @Override
    public ItemStack getItemStackForTransfer() {
        return storageSlots.get(0);
    }

    public void connectToPipesAround(IWorld world) {
        Position[] positions = position.getAroundSpecificBlockPositions(Helpers.returnAllAroundDirections());
        for (Position pos : positions) {
            ISimulation simulation = world.getSimulationManager().getSimulation(pos);
            if (simulation instanceof PipeSimulation) {
                PipeSimulation pipeSimulation = (PipeSimulation) simulation;
                // Only pipes reporting canBeConnectedToPipeSim are asked to connect, and their
                // boolean answer is ignored here.
                if (pipeSimulation.canBeConnectedToPipeSim()) {
                    pipeSimulation.makeConnectionWithStorage(this, world);
                }
            }
        }
    }

    @Override
    public void registerPipeline(PipeSimulation ps, Pipeline pipeline) {

        if (ps != null && ps.getPipeline() != null) {
            // counter becomes the index of the pipe among the neighbour positions, for example 2
            // for the third position; getDirectionByCounter turns it into a direction, and the
            // opposite direction is used as the key.
            int counter = 0;
            Position[] positions = position.getAroundSpecificBlockPositions(Helpers.returnAllAroundDirections());
            for (Position pos : positions) {
                if (ps.getPosition().equals(pos)) {
                    break;
                }
                counter++;
            }

            // Both maps use the same key, so each direction holds one pipeline and one pipe; a
            // second pipe in the same direction replaces the first.
            this.connectedPipesAndDirections.put(Helpers.getOppositeDir(getDirectionByCounter(counter)), pipeline);
            this.connectedSimulations.put(Helpers.getOppositeDir(getDirectionByCounter(counter)), ps);
        }
    }

    @Override
    public int storeItem(ItemInterface item, int stackSize) {
        if (storageSlots != null) {
            // Items are compared by reference. An empty slot takes any item, and a slot holding a
            // different item refuses with 0. No capacity limit applies here.
            ItemInterface actualItem = getItemForTransfer();
            if (actualItem == null) {
                storageSlots.get(0).add(item, stackSize);
                return stackSize;
            } else if (actualItem != null && actualItem == item) {
                storageSlots.get(0).add(item, stackSize);
                return stackSize;
            }
        }
        return 0;

    }

    @Override
    public void onRemove(IWorld world) {
        // Each linked pipe is told to drop this storage; this storage's own maps are left
        // unchanged.
        connectedSimulations.entrySet().stream().forEachOrdered(entry -> {
            PipeSimulation pipeline = entry.getValue();
            pipeline.removeStorage(this);
        });
    }

    @Override
    public void removePipeLine(PipeSimulation ps) {
        ArrayList<Direction> dir = new ArrayList<>();
        // Keys are collected first and removed afterwards, since removing entries while streaming
        // over the same map would throw ConcurrentModificationException.
        connectedSimulations.entrySet().stream().forEachOrdered(entry -> {
            PipeSimulation pipeline = entry.getValue();
            if (pipeline == ps) {
                dir.add(entry.getKey());
            }
        });

        for (Direction direction : dir) {
            connectedSimulations.remove(direction);
            connectedPipesAndDirections.remove(direction);
        }
    }

    public void setTransferDir(Direction dir) {
        this.transferDir = dir;
    }

    @Override
    public int getPercentageComplete() {
        return percentageCompleted;
    }

    @Override
    public void setPercentageComplete(int percentageComplete) {
        this.percentageCompleted = percentageComplete;
    }

    @Override
    public int getStackSize() {
        // Every stack operation uses slot 0, the slot that getItemStackForTransfer also returns.
        return storageSlots.get(0).getStackSize();
    }

    @Override
    public void takeStack(int stackSize) {
        storageSlots.get(0).take(stackSize);
    }

    @Override
    public ItemInterface getItemForTransfer() {
        return storageSlots.get(0).getItem();
    }
}

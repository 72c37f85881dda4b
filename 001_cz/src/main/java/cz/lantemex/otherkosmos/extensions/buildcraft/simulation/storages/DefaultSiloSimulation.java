/*
 * Models a silo built from stacked silo blocks that act as one store of a single item type. The
 * first simulate call links the block to neighbouring pipes and then looks at the block below. If
 * that block is a silo simulation, this block joins its member list, capacity is recomputed as
 * members times maxCapacity, and updateSilo copies the shared state, including the same
 * storageSlots array, into the other members; otherwise the block starts its own silo. storeItem
 * fills up to the silo capacity and then shares the new state again.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.Helpers;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.PipeSimulation;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Simulation for Default Silo block for storing numbers of items
 */
public class DefaultSiloSimulation extends PipeStorageSimulation {

    /**
     * Capacity of the whole silo; it stays 0 until connectToSilo runs, so storeItem accepts
     * nothing before the first simulate call.
     */
    protected int siloMaxCapacity = 0;
    /**
     * Capacity each block adds to the silo.
     */
    protected int maxCapacity = 50;
    /**
     * Members of the same silo; after updateSilo, every member holds the lower block's list.
     */
    protected List<DefaultSiloSimulation> silo = new ArrayList<>();
    protected Block.MaterialType type = null;
    private DefaultSiloSimulation connectedSimWithPipe;

    public DefaultSiloSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);
    }

    @Override
    public ISimulationResult simulate(IWorld world
    ) {
        if (state != ISimulationResult.State.SLEEP) {
            this.connectToPipesAround(world);
            this.connectToSilo(world);
            this.state = ISimulationResult.State.SLEEP;
        }

        return continueSimulation();
    }

    @java.lang.SuppressWarnings("all")
    public int getSiloMaxCapacity() {
        return this.siloMaxCapacity;
    }

    /**
     * Control if Silo block was placed above another silo block and in this case connect both silo blocks as one silo,
     * otherwise start a new silo from this block
     *
     * @param world
     */
    private void connectToSilo(IWorld world) {

        // Only the block directly below is checked, so a silo grows upward: a block placed on top
        // joins the silo beneath it.
        ISimulation simulation = world.getSimulationManager().getSimulation(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
        DefaultSiloSimulation storageSimulation;

        if (simulation instanceof DefaultSiloSimulation) {
            storageSimulation = (DefaultSiloSimulation) simulation;
            if (storageSimulation != null) {
                // Adds this block to the lower block's list and recomputes capacity there: with
                // two members it becomes 2 * 50 = 100. updateSilo then pushes that value and the
                // shared slots to the new block.
                storageSimulation.silo.add(this);
                storageSimulation.setSiloMaxCapacity();
                storageSimulation.updateSilo();
            }
        } else {
            // There is no silo below, so this block becomes the first member and gets capacity 1 *
            // 50 = 50.
            this.silo.add(this);
            this.setSiloMaxCapacity();

        }

    }

    /**
     * Shares silo state with every other block of the silo so they act as one silo
     */
    private void updateSilo() {
        // Skips the block that is the source; every other member gets the same list, capacity,
        // progress, pipe link and slots array reference, so a store through any member is seen by
        // all.
        for (DefaultSiloSimulation part : silo) {
            if (part != this) {
                part.silo = silo;
                part.siloMaxCapacity = siloMaxCapacity;
                part.percentageCompleted = percentageCompleted;
                part.connectedSimWithPipe = connectedSimWithPipe;
                part.storageSlots = storageSlots;
            }
        }
    }

    @Override
    public int storeItem(ItemInterface item, int stackSize) {

        // The offer fits completely and the slot is empty or holds the same item, compared by
        // reference: with 30 stored, 15 offered and capacity 50, all 15 are stored.
        if (storageSlots.get(0).getStackSize() + stackSize <= siloMaxCapacity
                && (storageSlots.get(0).getItem() == item || storageSlots.get(0).getItem() == null)) {
            storageSlots.get(0).add(item, stackSize);
            this.updateSilo();
            return stackSize;
            
        } else if (storageSlots.get(0).getStackSize() + stackSize > siloMaxCapacity
                && (storageSlots.get(0).getItem() == item || storageSlots.get(0).getItem() == null)) {
            // The offer fits only in part: with 40 stored, 15 offered and capacity 50, 10 are
            // added and 10 is returned as the accepted amount.
            int returnStack = siloMaxCapacity - storageSlots.get(0).getStackSize();
            storageSlots.get(0).add(item, returnStack);
            this.updateSilo();
            return returnStack;
        } else {
            // A different item already occupies the slot, so nothing is accepted.
            return 0;
        }
    }

    @Override
    public void connectToPipesAround(IWorld world
    ) {
        boolean updateNeeded = false;

        Position[] positions = position.getAroundSpecificBlockPositions(Helpers.returnAllAroundDirections());
        for (Position pos : positions) {
            ISimulation simulation = world.getSimulationManager().getSimulation(pos);
            if (simulation instanceof PipeSimulation) {
                PipeSimulation pipeSimulation = (PipeSimulation) simulation;
                if (pipeSimulation.canBeConnectedToPipeSim()) {
                    // updateNeeded is reset after each neighbour, so one pipe's answer does not
                    // carry over to the next; a pipe that accepts the connection sets
                    // connectedSimWithPipe.
                    updateNeeded = pipeSimulation.makeConnectionWithStorage(this, world);
                }
                if (updateNeeded) {
                    this.connectedSimWithPipe = this;
                }
                updateNeeded = false;
            }
        }

    }

    private void setSiloMaxCapacity() {
        this.siloMaxCapacity = silo.size() * maxCapacity;
    }

    /**
     * Returns the silo simulation already at the position, or asks the block to create one and
     * casts it to this class.
     */
    public static DefaultSiloSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof DefaultSiloSimulation) {
            return (DefaultSiloSimulation) simulation;
        } else {
            return (DefaultSiloSimulation) block.createSimulation(position);
        }
    }

}

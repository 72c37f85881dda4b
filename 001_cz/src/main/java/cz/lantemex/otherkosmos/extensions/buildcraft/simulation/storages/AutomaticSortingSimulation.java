/*
 * Runs an automatic sorting block as a one-slot pipe storage that pushes its content into a
 * randomly chosen connected pipe on each tick. On the first simulate call it links to the
 * surrounding pipes and switches to SLEEP, so the linking is not repeated. Every later call still
 * checks slot 0 and, if it holds items, picks one direction from the connected pipelines map and
 * asks the pipe there to start a transfer.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.ArrayList;
import java.util.Random;

/**
 * Simulation for Automatic Sorting Blocks in Buildcraft mod
 *
 */
public class AutomaticSortingSimulation extends SortingSimulation {

    public AutomaticSortingSimulation(IBlock blockId, Position position) {
        // Passes 1 as the slot count; the check below and the inherited transfer and store methods
        // all read slot 0.
        super(blockId, position, 1);
    }

    public static AutomaticSortingSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        // A simulation of another type at this position is ignored and a new one is created; the
        // cast relies on the block's factory returning this class.
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof AutomaticSortingSimulation) {
            return (AutomaticSortingSimulation) simulation;
        } else {
            return (AutomaticSortingSimulation) block.createSimulation(position);
        }
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // The base constructor sets state to CONTINUE, so the first call connects to pipes and the
        // SLEEP state then marks that connecting is done.
        if (state != ISimulationResult.State.SLEEP) {
            this.connectToPipesAround(world);
            this.state = ISimulationResult.State.SLEEP;
        }
        checkForRandomTransfer();
        return continueSimulation();
    }

    protected void checkForRandomTransfer() {
        if (storageSlots.get(0).getStackSize() > 0) {
            Position.Direction dir = getRandomDirByConnectedPipe();
            if (dir != null) {
                this.tryToStartTransfer(dir);
            }
        }
    }

    private Position.Direction getRandomDirByConnectedPipe() {
        ArrayList<Position.Direction> directions = new ArrayList<>();
        // The keys are the directions under which registerPipeline recorded a pipeline.
        this.getConnectedPipesAndDirections().entrySet().stream().forEachOrdered(entry -> {
            directions.add(entry.getKey());
        });

        if (!directions.isEmpty()) {
            int max = directions.size();
            int min = 1;

            Random rnd = new Random();
            // nextInt(max) gives 0 to max-1 and adding min gives 1 to max, which the -1 below
            // brings back to an index: with 3 directions, result 1 to 3 picks index 0 to 2.
            int result = rnd.nextInt(max) + min;
            return directions.get(result - 1);
        }

        return null;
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
    public Array<ItemStack> getItemStack() {
        return storageSlots;
    }
}

/*
 * Turns the block at this position into grass when grass lies next to it on any of the four
 * horizontal sides and the block above is hollow. It then schedules simulations for neighbouring
 * loam so grass keeps spreading. The first run, at runningTime 0, only checks for neighbouring
 * grass: it waits for a later run when grass is found and ends otherwise. A later run checks the
 * block above, converts at most once, and ends in every case.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.LoamBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

/**
 * Class to simulate grass spreading
 */
public class GrassSpreadingSimulation extends TimedSimulation {

    /**
     *
     * Class to simulate grass spreading
     *
     * @param blockId  info object
     * @param position current position
     */
    public GrassSpreadingSimulation(IBlock blockId, Position position) {
        // No extra argument and a value of 2000 are handed to TimedSimulation.
        super(blockId, position, null, 2000);
    }

    public ISimulationResult simulate(IWorld world) {
        System.out.println("Grass spreading simulation " + position + "........");
        // A runningTime of 0 marks the first run, which makes no change and only decides whether a
        // later run is worth waiting for.
        if (runningTime == 0) {
            if ((isGrassAround(world))) {
                System.out.println("Skiping first run");
                return continueSimulation();
            } else {
                System.out.println("First run no grass END");
                return endSimulation();
            }
        }

        // A block above that is not hollow ends the simulation without any conversion.
        if (!world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.TOP)).getBlock().isHollow()) {
            System.out.println("END Grass spreading simulation");
            return endSimulation();
        }

        // The first grass neighbour found is enough; the rest of the neighbours are not checked.
        Position[] positions = position.getAroundSpecificBlockPositions(Position.Direction.LEFT, Position.Direction.RIGHT, Position.Direction.BACK, Position.Direction.FRONT);
        for (Position pos : positions) {
            BlockProvider block = world.getBlockAtWorldPosition(pos);
            if (block.isBlockClass(GrassBlock.class)) {
                // The inherited blockProvider becomes grass, loses its state, and is written back
                // at this position through the concurrent change call.
                blockProvider.changeBlockClass(BlockAndItemRegister.getInstance().getBlockByClass(GrassBlock.class));
                blockProvider.removeState();
                world.changeBlockInWorldConcurrently(position, blockProvider);
                System.out.println("Grass growth");
                // Spreading goes one block per simulation: each new grass block starts simulations
                // for its loam neighbours.
                growthGrassAround(world, position);
                return endSimulation();
            }
        }
        System.out.println("no grass around");
        return endSimulation();

    }

    public void onWakeup(IWorld world) {
    }

    public void onSleeping(IWorld world) {
    }

    public void onSleep(IWorld world) {
    }

    public void onContinue(IWorld world) {
        System.out.println("continuing simulation");
    }

    public void onRemove(IWorld world) {
    }

    protected void cleanSimulationData() {
    }

    /**
     * Method to check there is a grass around
     * @param world passed world
     * @return true if grass is around otherwise false
     */
    private boolean isGrassAround(IWorld world) {
        // Grass above or below does not count; only the four horizontal neighbours are checked.
        Position[] positions = position.getAroundSpecificBlockPositions(Position.Direction.LEFT, Position.Direction.RIGHT, Position.Direction.BACK, Position.Direction.FRONT);
        for (Position pos : positions) {
            BlockProvider block = world.getBlockAtWorldPosition(pos);
            if (block.isBlockClass(GrassBlock.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method schedules simulations for loam blocks around this position
     * @param world  passed world
     * @param position  given position
     */
    private void growthGrassAround(IWorld world, Position position) {
        // Only loam neighbours get a simulation scheduled; grass and every other block type are
        // skipped.
        Position[] positions = position.getAroundSpecificBlockPositions(Position.Direction.LEFT, Position.Direction.RIGHT, Position.Direction.BACK, Position.Direction.FRONT);
        for (Position pos : positions) {
            BlockProvider block = world.getBlockAtWorldPosition(pos);
            if (block.isBlockClass(LoamBlock.class)) {
                world.scheduleSimulation(pos);
            }
        }
    }
}

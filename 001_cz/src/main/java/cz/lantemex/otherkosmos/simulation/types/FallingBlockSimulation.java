package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.FallingBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

/**
 * Simulation for falling block - changing blocks in world for falling block when it needs to be moved.
 */
public class FallingBlockSimulation extends TimedSimulation {

    /**
     * Constructor for falling simulation to simulate falling from above block down to next none air block.
     *
     * @param blockId  block id to simulate fall
     * @param position position for block to fill
     */
    public FallingBlockSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        // No delay, so the block falls on its first run.
        timeToSleep = 0;
    }

    /**
     * Constructor for falling simulation to simulate falling from above block down to next none air block. Option to
     * set some time to wait before falling - delay of falling.
     *
     * @param blockId  block id to simulate fall
     * @param position position for block to fill
     * @param fallDelayMs for simulation to fall after time has passed
     */
    public FallingBlockSimulation(IBlock blockId, Position position, long fallDelayMs) {
        super(blockId, position);
        timeToSleep = fallDelayMs;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // The fall is done in one step, so the simulation always ends after a single run.
        fall(world);
        return endSimulation();
    }

    /**
     * Fall calculate position to fall to when hit floor AND change the actual blocks if fall is necessary.
     *
     * @param world world in which to simulate block falling
     */
    private void fall(IWorld world) {
        IBlock block = blockProvider.getBlockClass();

        // Nothing moves unless the block directly below is hollow.
        Position fallPosition = position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
        BlockProvider fallProvider = world.getBlockAtWorldPosition(fallPosition);

        Position lastAir = position;

        if (!fallProvider.getBlockClass().isHollow()) {
            // No fall down
            return;
        }
        // Moves down while blocks stay hollow; lastAir ends on the lowest hollow block above the
        // first solid one.
        while (fallProvider.getBlockClass().isHollow()) {
            if (fallProvider.getBlockClass().isHollow()) {
                // store last air
                lastAir = fallPosition;
            }

            fallPosition = fallPosition.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
            fallProvider = world.getBlockAtWorldPosition(fallPosition);
        }

        // The target is read again so the hollow check below sees its current state before
        // writing.
        fallProvider = world.getBlockAtWorldPosition(lastAir); // last air must be at bottom

        if (!position.equals(lastAir) && fallProvider.getBlockClass().isHollow()) {
            // The landing cell is filled before the old one is cleared, so the block is never
            // missing from the world between the two writes.
            fallProvider.changeBlockClass(block);
            world.changeBlockInWorldConcurrently(lastAir, fallProvider, true);

            // Delete original
            BlockProvider deleteBlock = world.getBlockAtWorldPosition(position);
            deleteBlock.changeBlockClass(AirBlock.class);
            world.changeBlockInWorldConcurrently(position, deleteBlock, true);

            // Blocks beside and above may have lost their support, so falling blocks there are
            // scheduled, giving a chain of falls.
            checkBlocksAround(world);
        }
    }

    /**
     * Check blocks around for other blocks to fall down too as it is like a domino effect
     *
     * @param world where to check blocks
     */
    @SuppressWarnings("all")
    private void checkBlocksAround(IWorld world) {
        // The bottom is left out because this block has just fallen away from it.
        Position[] positions = position.getAroundSpecificBlockPositions(Position.Direction.LEFT, Position.Direction.RIGHT,
                Position.Direction.BACK, Position.Direction.FRONT, Position.Direction.TOP);
        for (Position pos : positions) {
            BlockProvider block = world.getBlockAtWorldPosition(pos);
            if (block.getBlock() instanceof FallingBlock) {
                world.scheduleSimulation(pos);
            }
        }
    }

    @Override
    protected void cleanSimulationData() {
    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onSleep(IWorld world) {

    }

    @Override
    public void onWakeup(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {

    }

    @Override
    public void onSleeping(IWorld world) {

    }
}

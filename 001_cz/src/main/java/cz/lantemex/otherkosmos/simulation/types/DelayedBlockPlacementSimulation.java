/*
 * Timed simulation that sets its sleep time to the given delay; when simulate runs it switches its
 * own block to newBlock, writes that change into the world and ends. On removal it schedules a
 * simulation at the same position again.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class DelayedBlockPlacementSimulation extends TimedSimulation {
    /**
     * Holds the block that should replace the BlockId after delay.
     */
    IBlock newBlock;

    public DelayedBlockPlacementSimulation(IBlock blockId, Position position, int delay, IBlock newBlock) {
        super(blockId, position);
        // The int delay widens to the long sleep time.
        this.setTimeToSleep(delay);
        this.newBlock = newBlock;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        blockProvider.changeBlockClass(newBlock);
        world.changeBlockInWorldConcurrently(position, blockProvider);
        // One placement only; the simulation ends right after it.
        return endSimulation();
    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onRemove(IWorld world){
        // Only the position is passed here, with no block provider.
        world.scheduleSimulation(position);
    }

    @Override
    public void onWakeup(final IWorld world) {

    }

    @Override
    public void onSleeping(final IWorld world) {

    }

    @Override
    public void onSleep(final IWorld world) {

    }
}

/*
 * Timed simulation that, on each pass, fills the air blocks at the left, right, front and back
 * neighbours of its position with a chosen block. It writes each change to the world and schedules
 * a simulation at every filled spot. The constructor puts a TimeStepScheduler with the given cycle
 * count and step in place of the parent's scheduler, and sets the sleep time to the same step.
 * simulate answers continue every time.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.simulation.timescheduler.TimeStepScheduler;

public class BlockGeneratorSimulation extends TimedSimulation {

    private IBlock generateBlockId;
    /**
     * Field initialisers run after the super constructor, so this holds the parent's maximal
     * lifetime as it stood at construction, and the override below returns it.
     */
    private long maxLifeTime = super.getMaximalLifeTime();
    /**
     * Neighbour positions to fill, worked out once from this simulation's position and reused on
     * every pass.
     */
    private Position[] positions;

    public BlockGeneratorSimulation(IBlock blockId, int maxCycles, Position position, IBlock generatedBlockId, long timeStepMillis) {
        super(blockId, position);
        this.generateBlockId = generatedBlockId;
        // Replaces the parent's scheduler so that the pass limit and the wait come from this
        // constructor's arguments.
        super.timeScheduler = new TimeStepScheduler(maxCycles, timeStepMillis);
        this.setTimeToSleep(timeStepMillis);
        // Must come after super, because it reads the position the parent has stored.
        this.generateInDirections(Position.Direction.LEFT, Position.Direction.RIGHT, Position.Direction.FRONT, Position.Direction.BACK);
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

    @Override
    public long getMaximalLifeTime() {
        return maxLifeTime;
    }

    @Override
    public void onRemove(final IWorld world) {

    }

    @Override
    public ISimulationResult simulate(final IWorld world) {
        GameFactory.getInstance().getDebug().console("BlockGenerator simulate "+ position + "-----------------------------------");
        // The loop variable hides the field position, so inside the loop position means the
        // neighbour being checked.
        for (Position position : positions) {
            BlockProvider block = world.getBlockAtWorldPosition(position);
            // Only air is replaced, so existing blocks stay as they are and a later pass over
            // spots it already filled changes nothing.
            if (block.getBlock().isType(AirBlock.class)) {
                block.changeBlockClass(generateBlockId);
                world.changeBlockInWorldConcurrently(position, block);
                // Each newly placed block gets its own simulation scheduled at its position.
                world.scheduleSimulation(position, block);
            }
        }
        return continueSimulation();
    }

    @Override
    protected void cleanSimulationData() {

    }


    /**
     * Replaces any earlier neighbour list and returns this so the call can be chained.
     */
    public BlockGeneratorSimulation generateInDirections(Position.Direction... inDirections) {
        positions = position.getAroundSpecificBlockPositions(inDirections);
        return this;
    }

}

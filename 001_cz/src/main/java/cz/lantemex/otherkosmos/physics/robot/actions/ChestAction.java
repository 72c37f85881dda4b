package cz.lantemex.otherkosmos.physics.robot.actions;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.physics.robot.ChestActionMode;
import cz.lantemex.otherkosmos.physics.robot.Robot;

/**
 * This action represents the process of robot
 * obtaining or storing block from chest.
 */

public class ChestAction extends AbstractRobotAction {
    /**
     * Represents robots current phase
     */
    private Phase phase;
    /**
     * Represents mode of the action
     */
    private final ChestActionMode mode;
    /**
     * Represents BlockLevel on which action is performed
     */
    private final BlockLevel blockLevel;
    /**
     * Represents name of the block
     */
    private final String blockType;
    /**
     * Represents number of blocks
     */
    private final int count;
    /**
     * Action inner timer
     */
    private float timer;

    private enum Phase {
        WAITING, FINISHED
    }

    /**
     * Constructor for {@link ChestAction}
     * @param mode Mode of the action
     * @param blockLevel Block level on which action is performed
     * @param blockType Type of the block
     * @param count Number of blocks taken from or stored into the chest
     */
    public ChestAction(ChestActionMode mode, BlockLevel blockLevel, String blockType, int count) {
        this.mode = mode;
        this.blockLevel = blockLevel;
        this.blockType = blockType;
        this.count = count;
        this.phase = Phase.WAITING;
        this.batteryCost = 1;
    }

    /**
     * Nothing to do here
     * */
    @Override
    protected void onStart() {
    }

    /**
     * The chest call happens after 0.5 s, and the action finishes 0.3 s later whatever the
     * returned status. For example, at 60 ticks of 1/60 s each, the call comes on tick 30 and the
     * finish on tick 48.
     */
    @Override
    public void update(Robot robot, float delta) {
        if (finished) {
            return;
        }
        timer += delta;

        switch (phase) {
            case WAITING -> {
                float waitTime = 0.5f;
                if (timer >= waitTime) {
                    // Every mode other than TAKE is treated as a store.
                    if (mode == ChestActionMode.TAKE) {
                        status = robot.takeFromChest(blockLevel, blockType, count);
                    } else {
                        status = robot.storeIntoChest(blockLevel, blockType, count);
                    }
                    // Setting FINISHED here only starts the trailing pause. The action ends
                    // through finish(), never by reaching this phase.
                    phase = Phase.FINISHED;
                    // The timer resets so that the 0.3 s pause counts from the chest call.
                    timer = 0;
                }
            }
            case FINISHED -> {
                float afterWaitTime = 0.3f;
                if (timer >= afterWaitTime) {
                    finish();
                }
            }
        }
    }
}

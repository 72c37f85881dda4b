package cz.lantemex.otherkosmos.physics.robot.actions;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

/**
 * Represents the action of placing a block.
 * A specified block is placed from the robot's inventory
 * on one of its block levels
 */
public class PutBlockAction extends AbstractRobotAction {

    /**
     * Represents the current phase of the action
     */
    private enum Phase {
        PUTTING, FINISHED
    }

    /**
     * Represents current robots phase
     */
    private Phase phase = Phase.PUTTING;
    /**
     * Timer for phases
     */
    private float timer = 0;
    /**
     * Name of block to place
     */
    private final String blockType;
    /**
     * Block level on which the block is placed
     */
    private final BlockLevel blockLevel;

    /**
     * Constructor for {@link PutBlockAction}
     * @param blockType Name of block to place
     * @param blockLevel Block level on which the block is to be placed
     */
    public PutBlockAction(String blockType, BlockLevel blockLevel) {
        this.blockType = blockType;
        this.blockLevel = blockLevel;
        this.batteryCost = 2;
    }

    /**
     * Nothing to do here
     */
    @Override
    protected void onStart() {
    }

    /**
     * Places the block after 0.5 s. A failure ends the action at once, while a success waits
     * another 0.2 s before finishing.
     */
    @Override
    public void update(Robot robot, float delta) {
        if (finished)
            return;
        timer += delta;

        switch (phase) {
            case PUTTING -> {
                float putBlockTime = 0.5f;
                if (timer >= putBlockTime) {
                    status = robot.putBlock(blockType, blockLevel);
                    // Ending here skips the trailing pause, and finish() puts the robot into its
                    // error state because the status is not SUCCESS.
                    if (status != CommandStatus.SUCCESS) {
                        finish();
                        break;
                    }
                    phase = Phase.FINISHED;
                    timer = 0;
                }
            }
            case FINISHED -> {
                if (timer >= 0.2f) {
                    // This reassigns SUCCESS, which is the only status that can reach this phase.
                    status = CommandStatus.SUCCESS;
                    finish();
                }
            }
        }
    }
}

package cz.lantemex.otherkosmos.physics.robot.actions;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.physics.robot.Robot;

/**
 * This action represents the process of robot
 * using a defined position and specific block inside inventory
 */
public class UseBlockAction extends AbstractRobotAction {

    /**
     * Represents robot's current phase
     */
    private enum Phase {
        USING, FINISHED
    }

    /**
     * Robot's current phase
     */
    private Phase phase = Phase.USING;
    /**
     * Inner timer of the action
     */
    private float timer = 0;
    /**
     * Level on which we want to activate the block.
     */
    private final BlockLevel blockLevel;
    /**
     * Represents block we want to use for the interaction
     */
    private final String blockType;

    /**
     * Constructor for {@link UseBlockAction}
     * @param blockLevel Level on which we want to activate the block.
     * @param blockType Name of the block we want to use for the interaction
     */
    public UseBlockAction(BlockLevel blockLevel, String blockType) {
        this.blockLevel = blockLevel;
        this.blockType = blockType;
    }

    @Override
    protected void onStart() {
    }

    /**
     * Uses the block after 0.5 s, then finishes 0.4 s later whatever status useBlock returned.
     */
    @Override
    public void update(Robot robot, float delta) {
        if (finished)
            return;
        timer += delta;

        switch (phase) {
            case USING -> {
                float putBlockTime = 0.5f;
                if (timer >= putBlockTime) {
                    status = robot.useBlock(blockLevel, blockType);
                    phase = Phase.FINISHED;
                    timer = 0;
                }
            }
            case FINISHED -> {
                if (timer >= 0.4f) {
                    finish();
                }
            }
        }
    }
}

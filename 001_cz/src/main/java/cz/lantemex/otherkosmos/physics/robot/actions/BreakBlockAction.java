/*
 * Breaks the block at one level in timed phases driven by update. After 0.8 s of accumulated delta
 * it checks reach again and calls breakBlock, keeping its status. It then waits 0.5 s more before
 * finish. It costs 3 energy, and onStart fails early with BLOCK_NOT_REACHABLE.
 */
package cz.lantemex.otherkosmos.physics.robot.actions;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

public class BreakBlockAction extends AbstractRobotAction {

    private enum Phase {
        BREAKING, AFTER_WAIT, FINISHED
    }

    private final BlockLevel level;
    private Phase phase = Phase.BREAKING;
    private float timer = 0;

    public BreakBlockAction(BlockLevel level) {
        this.level = level;
        this.batteryCost = 3;
    }

    @Override
    public void onStart() {
        if (robot.blockIsNotVisibleReachable(level)) {
            status = CommandStatus.BLOCK_NOT_REACHABLE;
            finish();
        }
    }

    @Override
    public void update(Robot robot, float delta) {
        if (finished) {
            return;
        }
        timer += delta;

        switch (phase) {
            case BREAKING -> {
                float breakTime = 0.8f;
                if (timer >= breakTime) {
                    // Reach is checked again at the end of the wait, since onStart's check was
                    // made 0.8 s earlier.
                    if (robot.blockIsNotVisibleReachable(level)) {
                        status = CommandStatus.BLOCK_NOT_REACHABLE;
                        finish();
                        break;
                    }
                    status = robot.breakBlock(level);
                    // Resetting makes AFTER_WAIT count from zero. With delta 0.25, the fourth
                    // update reaches 1.0 and breaks, and two more updates reach 0.5 and finish.
                    timer = 0;
                    phase = Phase.AFTER_WAIT;
                }
            }
            case AFTER_WAIT -> {
                float afterWaitTime = 0.5f;
                if (timer >= afterWaitTime) {
                    finish();
                }
            }
        }
    }
}

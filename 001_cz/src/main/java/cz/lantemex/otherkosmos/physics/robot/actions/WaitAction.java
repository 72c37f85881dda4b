package cz.lantemex.otherkosmos.physics.robot.actions;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

/**
 *
 * Action represents the robots pause.
 *
 */
public class WaitAction extends AbstractRobotAction {

    private final long time;
    private float timer = 0;

    public WaitAction(float time) {
        this.time = (long) time;
    }

    @Override
    protected void onStart() {
    }

    /**
     * The float duration is cut to whole units, so 2.7 waits for 2 and any value below 1 finishes
     * on the first update.
     */
    @Override
    public void update(Robot robot, float delta) {
        if (finished) {
            return;
        }
        timer += delta;

        if (timer >= time) {
            status = CommandStatus.SUCCESS;
            finish();
        }
    }
}

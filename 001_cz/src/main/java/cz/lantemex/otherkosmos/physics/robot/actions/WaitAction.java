package cz.lantemex.otherkosmos.physics.robot.actions;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

/**
 *
 * Action represents the robots pause.
 *
 */
public class WaitAction extends AbstractRobotAction {

    private final float time;
    private float timer = 0;

    public WaitAction(float time) {
        this.time = time;
    }

    @Override
    protected void onStart() {
    }

    /**
     * The action finishes once the accumulated time reaches the given float duration.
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

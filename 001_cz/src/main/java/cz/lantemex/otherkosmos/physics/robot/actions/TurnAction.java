/*
 * Rotates the robot a quarter turn over 0.25 s. onStart records the starting yaw normalized to [0,
 * 360) and a signed 90 degree step. update interpolates linearly by elapsed time, and on
 * completion snaps to the exact end angle, applies the logical turn and finishes with SUCCESS.
 */
package cz.lantemex.otherkosmos.physics.robot.actions;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

public class TurnAction extends AbstractRobotAction {

    private final boolean left;

    private float elapsed = 0f;
    private float startAngle;
    private float deltaAngle;

    public TurnAction(boolean left) {
        this.left = left;
        this.batteryCost = 1;
    }

    /**
     * Java's % keeps the sign of the dividend, hence the extra add. For example, -90 becomes 270
     * and 450 becomes 90.
     */
    private static float normalizeDeg(float degrees) {
        degrees %= 360f;
        if (degrees < 0) {
            degrees += 360f;
        }
        return degrees;
    }

    @Override
    protected void onStart() {
        startAngle = normalizeDeg(robot.getRotationY());
        deltaAngle = left ? 90f : -90f;
        elapsed = 0f;
    }

    @Override
    public void update(Robot robot, float delta) {
        elapsed += delta;
        float duration = 0.25f;
        float t = Math.min(elapsed / duration, 1f);

        float angle = normalizeDeg(startAngle + deltaAngle * t);
        robot.setRotationY(angle);

        if (t >= 1f) {
            // Snapping removes any interpolation drift before the logical facing changes.
            robot.setRotationY(normalizeDeg(startAngle + deltaAngle));
            robot.applyLogicalTurn(left);
            status = CommandStatus.SUCCESS;
            finish();
        }
    }
}

/*
 * Steers a robot to a target grid cell by looping: check the current cell, compare the facing with
 * the direction to the cell center, then issue whole quarter turns through TurnServerCommand or a
 * single step through WalkServerCommand. Robot state is re-read every pass, and the first failed
 * turn or step result is returned unchanged.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

import lombok.AllArgsConstructor;

/**
 * Walks the robot to the given XZ position. Blocks until the robot is on the target cell,
 * or the first failed rotation/movement action.
 */
@AllArgsConstructor
public class WalkToServerCommand implements ServerCommand {

    String robotName;
    int targetX;
    /**
     * Compared with the robot's Z cell, not Y; the height is kept from the current position.
     */
    int targetY;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot robot = controller.getRobot(robotName);
        if (robot == null) {
            return CommandResult.robotNotFound();
        }

        // Target cell center in world coordinates.
        float tx = (float) targetX + 0.5f;
        float tz = targetY + 0.5f;

        // Safety guard to avoid infinite loops.
        int safety = 1000;
        // Each pass does one turn sequence or one step; after 1000 passes the loop ends with
        // UNKNOWN_ERROR.
        while (safety-- > 0) {
            int bx = robot.getPosition().getIntX();
            int bz = robot.getPosition().getIntZ();
            if (bx == targetX && bz == targetY) {
                return new CommandResult(CommandStatus.SUCCESS);
            }

            Vector3 pos = robot.getPosition().getPosition();
            Vector3 target = new Vector3(tx, pos.y, tz);
            Vector3 dir3 = target.cpy().sub(pos);
            // Also succeeds when the robot stands within 0.001 of the cell center, since len2
            // compares squared lengths.
            if (dir3.len2() < 1e-6f) {
                return new CommandResult(CommandStatus.SUCCESS);
            }

            dir3.nor();
            Vector2 desired = new Vector2(dir3.x, dir3.z).nor();

            // The turned direction's y is treated as world Z; a zero vector cannot be normalized,
            // so it is an error.
            Vector2 current = new Vector2(robot.getTurnedDir().x, robot.getTurnedDir().y);
            if (current.isZero(1e-4f)) {
                return new CommandResult(CommandStatus.UNKNOWN_ERROR);
            }
            current.nor();

            // Snap current direction to the nearest cardinal axis.
            current = snapToCardinal(current);

            // Example: facing (1,0) with desired (0,1) gives dot 0 and cross 1, so atan2 yields 90
            // degrees; desired (0,-1) gives -90, shifted to 270.
            float dot = clamp(current.dot(desired), -1f, 1f);
            float cross = current.x * desired.y - current.y * desired.x;
            float angleRad = (float) Math.atan2(cross, dot); // [-pi..pi]
            float angleDeg = (float) Math.toDegrees(angleRad);
            if (angleDeg < 0f) angleDeg += 360f;

            // Discretize to multiples of 90deg.
            int quarterTurnsRight = Math.round(angleDeg / 90f) % 4;

            if (quarterTurnsRight != 0) {
                if (quarterTurnsRight == 3) {
                    CommandResult r = new TurnServerCommand(robotName, true).execute(controller);
                    if (r.commandFailed()) return r;
                } else if (quarterTurnsRight == 2) {
                    // Half turn as two non-left turns.
                    CommandResult r1 = new TurnServerCommand(robotName, false).execute(controller);
                    if (r1.commandFailed()) return r1;
                    CommandResult r2 = new TurnServerCommand(robotName, false).execute(controller);
                    if (r2.commandFailed()) return r2;
                } else { // quarterTurnsRight == 1
                    CommandResult r = new TurnServerCommand(robotName, false).execute(controller);
                    if (r.commandFailed()) return r;
                }
                // Skips the step so the next pass re-measures the angle from the new facing.
                continue;
            }

            CommandResult walk = new WalkServerCommand(robotName, 1).execute(controller);
            if (walk.commandFailed()) return walk;
        }

        return new CommandResult(CommandStatus.UNKNOWN_ERROR);
    }

    private static Vector2 snapToCardinal(Vector2 v) {
        // Snap to nearest axis based on dominant component.
        if (Math.abs(v.x) >= Math.abs(v.y)) {
            return new Vector2(Math.signum(v.x), 0f);
        }
        return new Vector2(0f, Math.signum(v.y));
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}

/*
 * Sets the named robot's auto-jump flag immediately, with no robot action or waiting, so it
 * returns as soon as the flag is written.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

import lombok.AllArgsConstructor;

/**
 * Executes the ServerCommand setting whether the robot jumps automatically
 */
@AllArgsConstructor
public class AutoJumpServerCommand extends AbstractServerCommand {

    private String robotName;
    private boolean value;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        if (r == null) {
            return CommandResult.robotNotFound();
        }
        // WalkForwardAction reads this flag when a step is blocked, to choose between jumping and
        // failing.
        r.setAutoJump(value);
        return CommandResult.success();
    }
}

/*
 * Single-method contract: each server command runs against a RobotController and returns a
 * CommandResult.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

public interface ServerCommand {
    CommandResult execute(RobotController controller);
}

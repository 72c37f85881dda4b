/*
 * Reports the name of the block at one level around the named robot. It reads directly without
 * going through startAction, so it neither waits for nor depends on a running action.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

import lombok.AllArgsConstructor;

/**
 * Executes the ServerCommand getting the name of the block on the specified BlockLevel
 */
@AllArgsConstructor
public class GetBlockServerCommand implements ServerCommand {
    private String robotName;
    private BlockLevel level;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        if (r == null) {
            return CommandResult.robotNotFound();
        }
        // Relies on getBlock returning a block for the level; that block's name is sent as the
        // result data.
        String block = r.getBlock(level).getName();
        return new CommandResult(CommandStatus.SUCCESS, block);
    }
}

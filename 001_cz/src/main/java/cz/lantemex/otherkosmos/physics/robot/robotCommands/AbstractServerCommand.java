/*
 * Base for server commands that run a robot action and block the calling thread until it ends,
 * then turn the outcome into a CommandResult.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.physics.robot.actions.AbstractRobotAction;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

public abstract class AbstractServerCommand implements ServerCommand {

    @Override
    public abstract CommandResult execute(RobotController controller);

    /**
     * Returns ROBOT_NOT_FOUND for a null robot, ROBOT_IS_BUSY when startAction refuses,
     * ACTION_WAIT_ERROR if the wait is interrupted, and otherwise the action's final status.
     */
    public CommandResult runAction(Robot robot, AbstractRobotAction action) {

        if (robot == null) {
            return new CommandResult(CommandStatus.ROBOT_NOT_FOUND);
        }

        if (!robot.startAction(action)) {
            return new CommandResult(CommandStatus.ROBOT_IS_BUSY);
        }

        try {
            action.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up still see the interruption.
            Thread.currentThread().interrupt();
            return new CommandResult(CommandStatus.ACTION_WAIT_ERROR);
        }

        return new CommandResult(action.getStatus());
    }
}

/*
 * Looks up the named robot and runs a BreakBlockAction on it through runAction. The calling thread
 * blocks until the break and its after-wait finish.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.physics.robot.actions.BreakBlockAction;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

import lombok.AllArgsConstructor;

/**
 * Executes the ServerCommand breaking the block on the specified BlockLevel
 */
@AllArgsConstructor
public class BreakBlockServerCommand extends AbstractServerCommand {

    private final String robotName;
    private BlockLevel blockLevel;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        // An unknown name returns here through CommandResult.robotNotFound, before any action is
        // built.
        if (r == null) {
            return CommandResult.robotNotFound();
        }

        // A fresh action is needed for each command, because its phase, timer and finished flag
        // are never reset.
        BreakBlockAction action = new BreakBlockAction(blockLevel);
        return runAction(r, action);

    }
}

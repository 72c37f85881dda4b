/*
 * Looks up the named robot and runs a PutBlockAction for the given block type and level through
 * runAction. It returns the action's final status after the 0.5 s put and 0.2 s settle.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.physics.robot.actions.PutBlockAction;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

import lombok.AllArgsConstructor;

/**
 * Executes the ServerCommand putting the specified block on the specified BlockLevel
 */
@AllArgsConstructor
public class PutBlockServerCommand extends AbstractServerCommand {

    private final String robotName;
    private final String blockType;
    private final BlockLevel blockLevel;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        if (r == null) {
            return CommandResult.robotNotFound();
        }

        // If putBlock fails, the action finishes right away with that status and skips the 0.2 s
        // settle.
        PutBlockAction action = new PutBlockAction(blockType, blockLevel);
        return runAction(r, action);
    }
}

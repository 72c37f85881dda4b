/*
 * Creates a UseBlockAction for the given block level and block type and runs it on the named robot
 * through the inherited runAction, or returns robotNotFound when the controller has no robot by
 * that name; no validation of level or type happens in this class.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.physics.robot.actions.UseBlockAction;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class UseBlockServerCommand extends AbstractServerCommand {

    private String robotName;
    private BlockLevel blockLevel;
    private String blockType;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        if (r == null) {
            return CommandResult.robotNotFound();
        }

        UseBlockAction action = new UseBlockAction(blockLevel, blockType);

        return runAction(r, action);
    }
}

/*
 * Mirror of the store command: builds a chest action in TAKE mode from the fixed block level,
 * block type and count, and runs it on the named robot through the inherited runAction.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.physics.robot.ChestActionMode;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.physics.robot.actions.ChestAction;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class TakeFromChestServerCommand extends AbstractServerCommand {

    private final String robotName;
    private final BlockLevel blockLevel;
    private final String blockType;
    private final int count;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        // A name the controller cannot resolve yields robotNotFound, and no action is created or
        // run.
        if (r == null) {
            return CommandResult.robotNotFound();
        }

        ChestAction action = new ChestAction(ChestActionMode.TAKE, blockLevel, blockType, count);

        return runAction(r, action);
    }
}

/*
 * Builds a chest action in STORE mode from the robot name, block level, block type and count given
 * at construction, and hands it to runAction from AbstractServerCommand for the named robot.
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
public class StoreIntoChestServerCommand extends AbstractServerCommand {

    private final String robotName;
    private final BlockLevel blockLevel;
    private final String blockType;
    private final int count;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        // An unknown robot name ends the command here, before any action is created.
        if (r == null) {
            return CommandResult.robotNotFound();
        }

        ChestAction action = new ChestAction(ChestActionMode.STORE, blockLevel, blockType, count);

        return runAction(r, action);
    }
}

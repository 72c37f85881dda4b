/*
 * Rotates the named robot in one fixed direction, one TurnServerCommand at a time, until the block
 * name it reports at the given level matches the wanted type, giving up after four turns.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class TurnBeforeBlockServerCommand implements ServerCommand {
    private String robotName;
    private String blockType;
    private BlockLevel blockLevel;
    private boolean turnDirection;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        if (r == null) {
            return CommandResult.robotNotFound();
        }

        // Turn at most four times until the requested block is in front of the robot.
        int index = 0;
        String blockBefore = r.getBlock(blockLevel).getName();
        // No turn happens when the block already matches; after each turn only the freshly read
        // block name decides whether to continue.
        while (index < 4 && !blockBefore.equals(blockType)) {
            index++;
            TurnServerCommand turnCommand = new TurnServerCommand(robotName, turnDirection);
            turnCommand.execute(controller);
            blockBefore = r.getBlock(blockLevel).getName();
        }
        // Checked again because the loop also ends when the turn count reaches four, and that case
        // is reported as BLOCK_NOT_REACHABLE.
        if(blockBefore.equals(blockType)){
            return CommandResult.success();
        }
        return new CommandResult(CommandStatus.BLOCK_NOT_REACHABLE);
    }
}

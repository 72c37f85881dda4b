/*
 * Collects the name of every item in the global block and item register into a list and returns it
 * as success data. It ignores the controller and needs no robot.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

/**
 * Executes the ServerCommand getting the names of all registered blocks and items
 */
@AllArgsConstructor
public class GetAllBlocksServerCommand extends AbstractServerCommand {
    @Override
    public CommandResult execute(RobotController controller) {
        List<String> blocks = new ArrayList<>();
        // Names are added in the order the register yields them, and duplicates are kept.
        BlockAndItemRegister.getInstance().getAllItem().forEach(item -> blocks.add(item.getName()));
        return CommandResult.successWithData(blocks);
    }
}

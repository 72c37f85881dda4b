package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;

/**
 * Executes the ServerCommand getting the inventory of the robot with
 * the specified name.
 */
@AllArgsConstructor
public class GetRobotsInventoryServerCommand implements ServerCommand {

    private final String robotName;

    @Override
    public CommandResult execute(RobotController controller) {
        Robot r = controller.getRobot(robotName);
        if (r == null) {
            return CommandResult.robotNotFound();
        }
        Map<String, Integer> items = new HashMap<>();
        IInventory inventory = r.getInventory();
        // Stacks with a null item are skipped. When two stacks share a name, their counts
        // are added together.
        inventory.getAllItems().forEach(itemStack -> {
            if (itemStack.getItem() != null) {
                items.merge(itemStack.getItem().getName(), itemStack.getStackSize(), Integer::sum);
            }
        });
        return CommandResult.successWithData(items);
    }


}

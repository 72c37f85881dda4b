package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.robotapi.commands.CommandResult;
import cz.lantemex.otherkosmos.robotapi.commands.CommandStatus;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;

/**
 * Command for inserting item into robot inventory
 */
@AllArgsConstructor
public class InsertIntoRobotInventoryServerCommand implements ServerCommand{
    private final String robotName;
    private final String blockType;
    private final int amount;

    /**
     * Result is robotNotFound for an unknown name, success when everything fitted, and
     * NOT_ENOUGHT_SPACE when store left a remainder.
     */
    @Override
    public CommandResult execute(RobotController rc) {
        //find robot by name
       Robot r = rc.getRobot(robotName);
        if (r==null)
            return CommandResult.robotNotFound();
        // This map is not used.
        Map<String, Integer> inventoryData = new HashMap<>();
        //get inventory of robot
        IInventory inventory = r.getInventory();
        //create ItemInterface from blockType
        ItemInterface item = BlockAndItemRegister.getInstance().findItemByName(blockType);
        //insert item into inventory, result return rest if not enough space
        int rest = inventory.store(item, amount);
        // A remainder of zero or less counts as everything stored. When some items are left over,
        // the ones that did fit stay in the inventory.
        if (rest <= 0)
            return CommandResult.success();
        return new CommandResult(CommandStatus.NOT_ENOUGHT_SPACE);
    }
}

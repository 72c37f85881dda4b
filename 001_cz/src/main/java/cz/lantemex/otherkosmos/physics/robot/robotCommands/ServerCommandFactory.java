/*
 * Translates each client command from the robot API into the matching server command, copying its
 * robot name and arguments and converting client block levels to physics block levels.
 * fromClientCommand tests the concrete type in a fixed chain of instanceof checks and returns the
 * first match. An unrecognised command yields null, so callers must check for it before calling
 * execute. getBlockLevel maps the listed values one to one and sends anything else to
 * BEFORE_BODY_LEVEL.
 */
package cz.lantemex.otherkosmos.physics.robot.robotCommands;

import cz.lantemex.otherkosmos.physics.robot.BlockLevel;
import cz.lantemex.otherkosmos.robotapi.commands.AutoJump;
import cz.lantemex.otherkosmos.robotapi.commands.BlockLevelClient;
import cz.lantemex.otherkosmos.robotapi.commands.BreakBlockCommand;
import cz.lantemex.otherkosmos.robotapi.commands.ClientCommand;
import cz.lantemex.otherkosmos.robotapi.commands.GetAllBlocksCommand;
import cz.lantemex.otherkosmos.robotapi.commands.GetBlockCommand;
import cz.lantemex.otherkosmos.robotapi.commands.GetRobotsInventoryCommand;
import cz.lantemex.otherkosmos.robotapi.commands.InsertIntoRobotInventoryCommand;
import cz.lantemex.otherkosmos.robotapi.commands.PutBlockCommand;
import cz.lantemex.otherkosmos.robotapi.commands.RobotWaitCommand;
import cz.lantemex.otherkosmos.robotapi.commands.StoreIntoChestCommand;
import cz.lantemex.otherkosmos.robotapi.commands.TakeFromChestCommand;
import cz.lantemex.otherkosmos.robotapi.commands.TurnBeforeBlockCommand;
import cz.lantemex.otherkosmos.robotapi.commands.TurnCommand;
import cz.lantemex.otherkosmos.robotapi.commands.UseBlock;
import cz.lantemex.otherkosmos.robotapi.commands.WalkCommand;
import cz.lantemex.otherkosmos.robotapi.commands.WalkToCommand;

public class ServerCommandFactory {
    public static ServerCommand fromClientCommand(ClientCommand command) {
        // Pattern matching binds a typed variable, so each branch reads that command's own fields.
        // The order of the checks matters only if one command type extends another.
        if (command instanceof WalkCommand walkCommand) {
            return new WalkServerCommand(walkCommand.robotName, walkCommand.steps);
        } else if (command instanceof GetRobotsInventoryCommand c) {
            return new GetRobotsInventoryServerCommand(c.robotName);
        } else if (command instanceof GetAllBlocksCommand) {
            return new GetAllBlocksServerCommand();
        } else if (command instanceof PutBlockCommand c) {
            // Block levels are converted here, so the server commands only ever see BlockLevel.
            return new PutBlockServerCommand(c.robotName, c.getBlockType(), getBlockLevel(c.getBlockLevel()));
        } else if (command instanceof TurnCommand c) {
            return new TurnServerCommand(c.robotName, c.isLeft());
        } else if (command instanceof BreakBlockCommand c) {
            return new BreakBlockServerCommand(c.robotName, getBlockLevel(c.getBlockLevel()));
        }
        else if (command instanceof AutoJump c) {
            // The public enabled field is read directly and becomes the flag that the robot
            // applies immediately.
            return new AutoJumpServerCommand(c.robotName, c.enabled);
        }
        else if (command instanceof UseBlock c) {
            return new UseBlockServerCommand(c.robotName, getBlockLevel(c.getBlockLevel()), c.getBlockType());
        }
        else if (command instanceof TakeFromChestCommand c) {
            // Take and store build separate server commands with the same argument order: level,
            // block type, count.
            return new TakeFromChestServerCommand(c.robotName, getBlockLevel(c.getBlockLevel()), c.getBlockType(), c.getCount());
        }
        else if (command instanceof StoreIntoChestCommand c) {
            return new StoreIntoChestServerCommand(c.robotName, getBlockLevel(c.getBlockLevel()), c.getBlockType(), c.getCount());
        }
        else if (command instanceof GetBlockCommand c) {
            return new GetBlockServerCommand(c.robotName, getBlockLevel(c.getBlockLevel()));
        }
        else if (command instanceof TurnBeforeBlockCommand c) {
            return new TurnBeforeBlockServerCommand(c.robotName, c.getBlockType(), getBlockLevel(c.getBlockLevel()), c.isLeftDirection());
        }
        else if (command instanceof RobotWaitCommand c) {
            return new WaitServerCommand(c.robotName, c.getTime());
        }
        else if (command instanceof WalkToCommand c) {
            // Only x and z are passed on; the target has no y coordinate.
            return new WalkToServerCommand(c.robotName, c.getX(), c.getZ());
        }
        else if (command instanceof InsertIntoRobotInventoryCommand c) {
            return new InsertIntoRobotInventoryServerCommand(c.robotName, c.getBlockType(), c.getAmount());
        }
        // Null means there is no server command for this client command type.
        return null;
    }

    /**
     * Converts BlockLevelClient to BlockLevel
     *
     * @param clientLevel BlockLevelClient to be converted
     * @return BlockLevel
     */
    public static BlockLevel getBlockLevel(BlockLevelClient clientLevel) {
        // Switching on a null clientLevel throws NullPointerException, so every command routed
        // here needs its level set.
        return switch (clientLevel) {
            case BEFORE_ABOVE_HEAD_LEVEL -> BlockLevel.BEFORE_ABOVE_HEAD_LEVEL;
            case BEFORE_GROUND_LEVEL -> BlockLevel.BEFORE_GROUND_LEVEL;
            case BEFORE_HEAD_LEVEL -> BlockLevel.BEFORE_HEAD_LEVEL;
            case ABOVE_HEAD_LEVEL -> BlockLevel.ABOVE_HEAD_LEVEL;
            // Any client value not named above, for example a body-level value, becomes
            // BEFORE_BODY_LEVEL.
            default -> BlockLevel.BEFORE_BODY_LEVEL;
        };
    }
}

/*
 * Outcome codes carried in a CommandResult, each with a readable message exposed by the generated
 * getMessage. Callers treat every value except SUCCESS as a failure, IN_PROGRESS included.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum CommandStatus {
    IN_PROGRESS("In progress"),
    SUCCESS("Success"),
    UNKNOWN_COMMAND("Unknown command"),
    BLOCK_NOT_IN_INVENTORY("Block is not in inventory"),
    BLOCK_DOES_NOT_EXIST("Block does not exist"),
    NOT_ENOUGH_ITEMS("Not enough items"),
    BLOCK_CAN_NOT_BE_PLACED("Block can not be placed at the position"),
    UNKNOWN_ERROR("Unknown error"),
    NOTHING_TO_BREAK("No block to break"),
    BLOCK_NOT_REACHABLE("Block is not reachable"),
    BLOCK_IS_NOT_INTERACTABLE("Block is not interactable"),
    CAN_NOT_WALK_FORWARD("Can not walk forward"),
    ACTION_WAIT_ERROR("Error while waiting for action to finish"),
    ROBOT_NOT_FOUND("Robot not found"),
    ROBOT_IS_BUSY("Robot is busy"),
    NO_POWER("No enough power"),
    NOT_ENOUGHT_SPACE("No enough space in inventory");

    /**
     * Text appended to the exception message in RobotProxy, e.g. ROBOT_IS_BUSY gives "Command
     * failed: Robot is busy".
     */
    private final String message;
}

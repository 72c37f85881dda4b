/*
 * Asks a robot to place a block of the named type at a vertical level relative to itself; both
 * RobotControllerClient and RobotProxy build it.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

public class PutBlockCommand extends ClientCommand {
    @Getter
    private final String blockType;
    @Getter
    private BlockLevelClient blockLevel;

    public PutBlockCommand(String robot, String blockType, BlockLevelClient blockLevel) {
        super(robot);
        this.robotName = robot;
        this.blockType = blockType;
        this.blockLevel = blockLevel;
    }
}

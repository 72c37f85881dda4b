/*
 * Sent by RobotProxy.turnBeforeBlock with a block type, a vertical level and a turn side; the
 * constructor is protected, so it is built from within this package.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

public class TurnBeforeBlockCommand extends ClientCommand {
    @Getter
    String blockType;
    @Getter
    BlockLevelClient blockLevel;
    @Getter
    boolean leftDirection;

    protected TurnBeforeBlockCommand( String robotName, String blockType, BlockLevelClient blockLevel, boolean leftDirection) {
        super(robotName);
        this.blockType = blockType;
        this.blockLevel = blockLevel;
        this.leftDirection = leftDirection;
    }
}

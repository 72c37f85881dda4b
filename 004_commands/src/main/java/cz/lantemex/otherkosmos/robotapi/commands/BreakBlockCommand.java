package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

/**
 * Command that will tell robot to break a block at specified level
 */
public class BreakBlockCommand extends ClientCommand{

    /**
     * Level of the block to break, relative to the robot's position and facing.
     */
    @Getter
    private final BlockLevelClient blockLevel;

    public BreakBlockCommand(String robotName, BlockLevelClient blockLevel) {
        super(robotName);
        this.blockLevel = blockLevel;
    }
}

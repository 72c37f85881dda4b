package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

/**
 * Command to get the block at specified level
 */

public class GetBlockCommand extends ClientCommand {
    @Getter
    private final BlockLevelClient blockLevel;

    /**
     * Protected, so outside the package it is built only through RobotProxy.getBlock.
     */
    protected GetBlockCommand(String robotName, BlockLevelClient blockLevel) {
        super(robotName);
        this.blockLevel = blockLevel;
    }
}

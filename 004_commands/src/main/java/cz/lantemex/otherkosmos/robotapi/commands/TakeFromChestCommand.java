package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

/**
 * Command that will tell robot to open chest and take specified amount of items of selected type
 */

public class TakeFromChestCommand extends ClientCommand {

    @Getter
    private final BlockLevelClient blockLevel;
    @Getter
    private final String blockType;
    @Getter
    private final int count;

    /**
     * Protected, so outside the package it is built only through RobotProxy.takeFromChest; the
     * count is not checked here.
     */
    protected TakeFromChestCommand(String robotName, BlockLevelClient blockLevel, String blockType, int count) {
        super(robotName);
        this.blockLevel = blockLevel;
        this.blockType = blockType;
        this.count = count;
    }
}

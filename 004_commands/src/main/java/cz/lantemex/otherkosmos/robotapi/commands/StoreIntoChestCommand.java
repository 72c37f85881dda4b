/*
 * Asks a robot to put count items of blockType into the chest at blockLevel. The constructor is
 * protected, so RobotProxy.storeIntoChest, in the same package, builds it.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

public class StoreIntoChestCommand extends ClientCommand {

    @Getter
    private final BlockLevelClient blockLevel;
    @Getter
    private final String blockType;
    @Getter
    private final int count;

    protected StoreIntoChestCommand(String robotName, BlockLevelClient blockLevel, String blockType, int count) {
        super(robotName);
        this.blockLevel = blockLevel;
        this.blockType = blockType;
        this.count = count;
    }
}

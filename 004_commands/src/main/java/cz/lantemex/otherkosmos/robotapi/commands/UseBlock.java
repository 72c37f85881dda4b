package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

/**
 * Command that will tell robot to use specific block.
 */
public class UseBlock extends ClientCommand {
    @Getter
    private final BlockLevelClient blockLevel;

    @Getter
    private final String blockType;

    /**
     * Block type is sent as given, along with the level of the block to use.
     */
    public UseBlock(String robotName, BlockLevelClient blockLevel, String blockType) {
        super(robotName);

        this.blockLevel = blockLevel;
        this.blockType = blockType;
    }
}

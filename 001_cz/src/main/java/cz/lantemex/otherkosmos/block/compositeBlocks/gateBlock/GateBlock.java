package cz.lantemex.otherkosmos.block.compositeBlocks.gateBlock;

import cz.lantemex.otherkosmos.Assets;

/**
 * The wooden gate placed from the inventory and opened and closed by interaction.
 */
public class GateBlock extends GateBlockComponent {
    public GateBlock() {
        // getDrop in GateBlockComponent looks this class up, so every gate drops this gate's item.
        super(Assets.Regions.FENCE_CLOSED.descriptor());
    }
}

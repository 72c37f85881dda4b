/*
 * Gate component built on the oak side texture that also implements DropDifferentBlock; its
 * interaction and break overrides have empty bodies, so neither event changes anything for this
 * block.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.block.compositeBlocks.gateBlock.GateBlockComponent;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public class WoodOakGateBlock extends GateBlockComponent implements DropDifferentBlock {
    public WoodOakGateBlock() {
        super(Assets.Regions.WOOD_OAK_SIDE.descriptor());
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
    }

    @Override
    public void onBreak(IWorld world, Position position) {
    }
}

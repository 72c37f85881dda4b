package cz.lantemex.otherkosmos.block.compositeBlocks.gateBlock;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.block.compositeBlocks.doorBlock.DoorBlockComponent;
import cz.lantemex.otherkosmos.block.render.ConditionalGateBlockRender;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

/**
 * The base class for gates: a thin door that turns a quarter about its middle when opened and
 * drops the gate item when broken.
 */
public abstract class GateBlockComponent extends DoorBlockComponent implements DropDifferentBlock {

    public GateBlockComponent(RegionDescriptor gateBlockComponentTexture) {
        super(gateBlockComponentTexture);
        // A null state renders closed.
        blockRender = new ConditionalGateBlockRender(blockState -> blockState != null && openState.get(blockState));
        // The thin gate must not hide the faces behind it.
        opacity = 0f;
    }

    /**
     * Flips the stored open flag and writes the provider back so the world shows it.
     */
    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
        // Flips the value in the provider's own state. With stateless false, only this placed gate
        // changes.
        openState.modify(blockProvider, value -> !value);
        // A queued write, so the flipped gate shows once the world checks its changes, not at
        // once.
        world.changeBlockInWorldConcurrently(position, blockProvider);
    }

    @Override
    public ItemType getDrop() {
        // Always the GateBlock item, whichever gate subclass was broken.
        return BlockAndItemRegister.getInstance().getItemByBlock(GateBlock.class);
    }
}

/*
 * Wraps a block as an inventory item that stacks to 100 with a max damage of -1. Texture, id and
 * real item class are all read from the wrapped block, so isSameItem treats two ItemBlocks as
 * equal when their blocks share a class.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.IdentifiableElement;

public class ItemBlock extends ItemType {
    public final IBlock block;

    public ItemBlock(IBlock block) {
        super(block.getName(), 100, -1, block.getHudTexture());
        this.block = block;
    }

    public Class<? extends IBlock> getBlockId() {
        return block.getClass();
    }

    public IBlock getBlock() {
        return block;
    }

    @Override
    public RegionDescriptor getTexture() {
        // Read on each call rather than taken from the value passed to the constructor, so it
        // follows the block's current HUD texture.
        return block.getHudTexture();
    }

    @Override
    public Class<? extends IdentifiableElement> getId() {
        return block.getId();
    }

    @Override
    public Class<?> getRealItemClass() {
        return block.getClass();
    }
}

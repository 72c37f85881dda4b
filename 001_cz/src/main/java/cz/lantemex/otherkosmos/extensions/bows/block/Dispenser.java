/*
 * A solid, oriented block that fires dispensable items held in its storage. On placement it
 * records the side the player faced. Rendering switches on that stored side: facing up or down
 * uses a proxy with the vertical front texture, and any other side uses this block's own faces. On
 * interaction it looks up the storage tied to its position and, for each dispensable stack, takes
 * one item and triggers that item's dispense action.
 */
package cz.lantemex.otherkosmos.extensions.bows.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.extensions.bows.Utils;
import cz.lantemex.otherkosmos.extensions.bows.item.Dispensable;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.StorageController;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public class Dispenser extends Block {

    private final RegionDescriptor textureFrontHorizontal;
    private final RegionDescriptor textureFrontVertical;
    private final RegionDescriptor textureSide;
    private final RegionDescriptor textureTopBottom;

    private final BlockSideTexture textureFrontHorizontalUvs;
    private final BlockSideTexture textureFrontVerticalUvs;
    private final BlockSideTexture textureSideUvs;
    private final BlockSideTexture textureTopBottomUvs;
    
    public Dispenser() {
        super();
        // Stored as a double under a key of its own, separate from the "hardness" key that actor
        // wrappers read.
        addProperty("BLOCK_HARDNESS", 1.0);
        this.textureFrontHorizontal = Assets.Regions.DISPENSER_FRONT_HORIZONTAL.descriptor();
        this.textureFrontVertical = Assets.Regions.DISPENSER_FRONT_VERTICAL.descriptor();
        this.textureSide = Assets.Regions.DISPENSER_SIDE.descriptor();
        this.textureTopBottom = Assets.Regions.DISPENSER_TOP_BOTTOM.descriptor();

        // UV wrappers are built once per block type and shared by every placed dispenser.
        this.textureFrontHorizontalUvs = new BlockSideTexture(textureFrontHorizontal);
        this.textureFrontVerticalUvs = new BlockSideTexture(textureFrontVertical);
        this.textureSideUvs = new BlockSideTexture(textureSide);
        this.textureTopBottomUvs = new BlockSideTexture(textureTopBottom);
        
        // The condition holds only for TOP or BOTTOM. The proxy handed over with it carries the
        // vertical front and top/bottom textures. getHudTexture() is called here, so the field it
        // returns must be assigned earlier in this constructor, otherwise the proxy would get
        // null.
        this.blockRender = new ConditionalRender( blockState -> {
            byte orientation = getOrientationState().get(blockState);
            return Utils.Side.fromByte(orientation) == Utils.Side.TOP || Utils.Side.fromByte(orientation) == Utils.Side.BOTTOM;
        }, new DispenserBlockProxy(this, textureFrontVerticalUvs, textureTopBottomUvs, getHudTexture()) );
        
        // Marks the block as oriented, so the byte stored by place is what the render condition
        // reads back.
        this.orientation = true;
    }

    @Override
    public void place(IWorld world, Position Pos, byte orientationState) {
        // Unlike Button, this uses the block position rather than a hit point, and it discards the
        // passed orientation in favour of the derived side.
        Utils.Side clickedSide = Utils.getSide(Pos.getPosition(), world.getPlayer().getHeadPos(), world.getPlayer().getHeadDirection());
        byte orientation = clickedSide.getByte();
        super.place(world, Pos, orientation);
        
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureFrontHorizontalUvs;
    }

    public BlockSideTexture getBackSideTexture() {
        return this.textureSideUvs;
    }

    public BlockSideTexture getLeftSideTexture() {
        return this.textureSideUvs;
    }
        
    public BlockSideTexture getRightSideTexture() {
        return this.textureSideUvs;

    }

    public BlockSideTexture getTopSideTexture() {
        return this.textureTopBottomUvs;
    }

    public BlockSideTexture getBottomSideTexture() {
        return this.textureTopBottomUvs;
    }
    

    @Override
    public RegionDescriptor getHudTexture() {
        // The proxy receives this same region, so the HUD icon stays the same in either
        // orientation.
        return textureFrontHorizontal;
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider block, Position position) {
        // When no storage is registered for this block at this position, the interaction does
        // nothing.
        IInventory inventory = StorageController.getStorageForBlock(this, position);
        if (inventory != null) {
            // Every matching stack is visited, so a single interaction can dispense one item from
            // each of several dispensable stacks.
            for (ItemStack item : inventory.getAllItems()) {
                if (item.getItem() instanceof Dispensable dispensable) {
                    if(inventory.canWithdraw(item.getItem(), 1) <= 0) {
                        inventory.withdraw(item.getItem(), 1);
                        dispensable.dispense(world, block, position);
                    }
                }
            }
        }
    }
    
}

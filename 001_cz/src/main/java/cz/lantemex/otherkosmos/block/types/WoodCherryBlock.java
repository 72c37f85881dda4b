/*
 * Defines a cherry trunk. The top and bottom faces use the WOOD_CHERRY_TOP region, while the side
 * faces and HUD icon use WOOD_CHERRY_SIDE. Breaking it drops the item registered for
 * WoodCherryBlockCut instead of this block. All UV objects are built once, in the constructor.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodCherryBlockCut;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class WoodCherryBlock extends WoodBlock {
    // texture
    private final RegionDescriptor sideTexture;
    private final RegionDescriptor topTexture;
    /**
     * The bottom descriptor is set by an initializer and the top one in the constructor, but both
     * point to the same region. The initializer runs first, so bottomTexture is already set when
     * its UV is built.
     */
    private final RegionDescriptor bottomTexture = Assets.Regions.WOOD_CHERRY_TOP.descriptor();

    // textury atlasu bloku
    private final BlockSideTexture textureUUvs;
    private final BlockSideTexture textureBUvs;
    private final BlockSideTexture textureSUvs;

    public WoodCherryBlock() {
        this.topTexture = Assets.Regions.WOOD_CHERRY_TOP.descriptor();
        this.sideTexture = Assets.Regions.WOOD_CHERRY_SIDE.descriptor();

        // The UVs are built only after the top and side descriptors are assigned just above.
        // Moving these lines earlier would pass null descriptors.
        this.textureBUvs = new BlockSideTexture(this.bottomTexture);
        this.textureUUvs = new BlockSideTexture(this.topTexture);
        this.textureSUvs = new BlockSideTexture(this.sideTexture);
    }

    @Override
    public BlockSideTexture getSideTextureUvs() {
        return this.textureSUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return this.textureUUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return this.textureBUvs;
    }

    @Override
    public RegionDescriptor getBottomTexture() {
        return bottomTexture;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return topTexture;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        // The HUD shows the bark side rather than the cut top.
        return this.sideTexture;
    }

    @Override
    public ItemType getDrop() {
        // The drop is looked up in the register singleton on every call, keyed by the cut cherry
        // block's class.
        return BlockAndItemRegister.getInstance().getItemByBlock(WoodCherryBlockCut.class);
    }
}

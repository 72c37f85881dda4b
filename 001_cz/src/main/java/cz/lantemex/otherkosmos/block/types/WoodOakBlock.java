/*
 * Defines an oak trunk. The top and bottom faces use the WOOD_OAK_TOP region, while the side faces
 * and HUD icon use WOOD_OAK_SIDE. Breaking it drops the item registered for WoodOakBlockCut. It
 * adds its own weight property after the base wood constructor has added 8.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodOakBlockCut;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class WoodOakBlock extends WoodBlock {
    // texture
    private RegionDescriptor sideTexture;
    private RegionDescriptor topTexture;
    /**
     * The bottom is set in an initializer and the top in the constructor, both to the same region.
     * Unlike the other wood types, these fields are not final, so a reassignment would leave the
     * prebuilt UVs pointing at the old region.
     */
    private RegionDescriptor bottomTexture = Assets.Regions.WOOD_OAK_TOP.descriptor();

    // textury atlasu bloku
    private BlockSideTexture textureUUvs;
    private BlockSideTexture textureBUvs;
    private BlockSideTexture textureSUvs;

    public WoodOakBlock() {
        this.topTexture = Assets.Regions.WOOD_OAK_TOP.descriptor();
        this.sideTexture = Assets.Regions.WOOD_OAK_SIDE.descriptor();

        // The UVs are built only after the top and side descriptors have been assigned above.
        this.textureBUvs = new BlockSideTexture(this.bottomTexture);
        this.textureUUvs = new BlockSideTexture(this.topTexture);
        this.textureSUvs = new BlockSideTexture(this.sideTexture);
        // This runs after WoodBlock's constructor added 8 under the same key. The value that
        // remains depends on how addProperty treats a repeated key.
        addProperty("BLOCK WEIGHT KG", 6);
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
        // The HUD icon is the bark side texture.
        return this.sideTexture;
    }

    @Override
    public ItemType getDrop() {
        // The item is looked up in the register singleton on each call, keyed by the cut oak block
        // class.
        return BlockAndItemRegister.getInstance().getItemByBlock(WoodOakBlockCut.class);
    }
}

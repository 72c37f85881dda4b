/*
 * Spruce log block whose faces come from two atlas regions: the top region serves both ends, and
 * the side region serves the sides and the HUD icon. Each region is wrapped in a BlockSideTexture
 * once in the constructor, so every getter returns the same cached object. Breaking it drops the
 * item registered for the cut spruce block.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodSpruceBlockCut;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class WoodSpruceBlock extends WoodBlock {
    private final RegionDescriptor sideTexture;
    private final RegionDescriptor topTexture;
    private final RegionDescriptor bottomTexture;
    private final BlockSideTexture textureUUvs;
    private final BlockSideTexture textureBUvs;
    private final BlockSideTexture textureSUvs;

    public WoodSpruceBlock() {
        // Bottom takes the same top region, so both log ends look alike.
        bottomTexture = Assets.Regions.WOOD_SPRUCE_TOP.descriptor();
        topTexture = Assets.Regions.WOOD_SPRUCE_TOP.descriptor();
        sideTexture = Assets.Regions.WOOD_SPRUCE_SIDE.descriptor();

        textureBUvs = new BlockSideTexture(bottomTexture);
        textureUUvs = new BlockSideTexture(topTexture);
        textureSUvs = new BlockSideTexture(sideTexture);
    }
    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureSUvs;
    }
    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureUUvs;
    }
    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureBUvs;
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
        return sideTexture;
    }

    @Override
    public ItemType getDrop() {
        // Resolved through the register on each call, so the drop is whatever item is mapped to
        // WoodSpruceBlockCut at that moment.
        return BlockAndItemRegister.getInstance().getItemByBlock(WoodSpruceBlockCut.class);
    }
}

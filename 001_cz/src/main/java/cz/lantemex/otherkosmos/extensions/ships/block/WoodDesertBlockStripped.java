/*
 * Solid, opaque, non-emitting stripped desert log block. Its top and bottom faces use the stripped
 * top region and its sides use the stripped side region. The face wrappers are built once in the
 * constructor and the getters return them, and the HUD icon uses the side region.
 */
package cz.lantemex.otherkosmos.extensions.ships.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;

public class WoodDesertBlockStripped extends SameSideTextureBlock {
    /**
     * Numeric block type id.
     */
    public static final int ID = 523;

    private RegionDescriptor topTexture;
    private RegionDescriptor sideTexture;
    /**
     * Same region as the top face; it is set before the constructor body, so it is ready for its
     * wrapper.
     */
    private RegionDescriptor bottomTexture = Assets.Regions.WOOD_DESERT_STRIPPED_TOP.descriptor();
    private BlockSideTexture textureUUvs, textureBUvs, textureSUvs;

    public WoodDesertBlockStripped() {
        this.topTexture = Assets.Regions.WOOD_DESERT_STRIPPED_TOP.descriptor();

        this.sideTexture = Assets.Regions.WOOD_DESERT_STRIPPED_SIDE.descriptor();

        // Each wrapper is made once here and reused by its getter.
        textureBUvs = new BlockSideTexture(this.bottomTexture);
        textureUUvs = new BlockSideTexture(this.topTexture);
        textureSUvs = new BlockSideTexture(this.sideTexture);

        this.blockRender = new BlockRender();
        this.lightSource = false;
        this.opacity = 1f;
        // Players collide with this block.
        this.playerCollide = true;

        // Weight property of 700.
        addProperty("BLOCK WEIGHT KG", 700);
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
        // The HUD icon uses the side region rather than the top.
        return sideTexture;
    }
}

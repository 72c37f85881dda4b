/*
 * Solid, opaque, non-emitting desert log block. Its top and bottom faces share the desert top
 * region and its sides use the desert side region. The face wrappers are built once in the
 * constructor and handed out by the getters, and its HUD icon uses the side region.
 */
package cz.lantemex.otherkosmos.extensions.ships.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;

public class WoodDesertBlockCut extends SameSideTextureBlock {
    /**
     * Numeric block type id.
     */
    public static final int ID = 168;

    private RegionDescriptor topTexture;
    private RegionDescriptor sideTexture;
    /**
     * Bottom reuses the top region and is set before the constructor body, so it is ready for its
     * wrapper.
     */
    private RegionDescriptor bottomTexture = Assets.Regions.WOOD_DESERT_TOP.descriptor();
    private BlockSideTexture textureUUvs, textureBUvs, textureSUvs;

    public WoodDesertBlockCut() {
        this.topTexture = Assets.Regions.WOOD_DESERT_TOP.descriptor();

        this.sideTexture = Assets.Regions.WOOD_DESERT_SIDE.descriptor();

        // Each wrapper is created once and reused on every getter call.
        textureBUvs = new BlockSideTexture(this.bottomTexture);
        textureUUvs = new BlockSideTexture(this.topTexture);
        textureSUvs = new BlockSideTexture(this.sideTexture);

        this.blockRender = new BlockRender();
        this.lightSource = false;
        this.opacity = 1f;
        // Players collide with this block.
        this.playerCollide = true;

        // Weight property of 690.
        addProperty("BLOCK WEIGHT KG", 690);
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
        // The HUD icon shows the side region.
        return sideTexture;
    }
}

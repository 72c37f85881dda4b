/*
 * Solid, opaque, non-emitting desert plank block whose top, bottom and side faces all use the
 * desert plank region. The face wrappers are built once in the constructor and returned by the
 * getters, and the HUD icon is the same plank region.
 */
package cz.lantemex.otherkosmos.extensions.ships.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;

public class WoodDesertBlockPlank extends SameSideTextureBlock {
    /**
     * Numeric block type id.
     */
    public static final int ID = 522;

    private RegionDescriptor topTexture;
    private RegionDescriptor sideTexture;
    /**
     * Initialized before the constructor body, so it is ready when its wrapper is built.
     */
    private RegionDescriptor bottomTexture = Assets.Regions.WOOD_DESERT_PLANK.descriptor();
    private BlockSideTexture textureUUvs, textureBUvs, textureSUvs;

    public WoodDesertBlockPlank() {
        this.topTexture = Assets.Regions.WOOD_DESERT_PLANK.descriptor();

        this.sideTexture = Assets.Regions.WOOD_DESERT_PLANK.descriptor();

        // Three separate wrappers over one region, one for each face.
        textureBUvs = new BlockSideTexture(this.bottomTexture);
        textureUUvs = new BlockSideTexture(this.topTexture);
        textureSUvs = new BlockSideTexture(this.sideTexture);

        this.blockRender = new BlockRender();
        this.lightSource = false;
        this.opacity = 1f;
        // Players collide with this block.
        this.playerCollide = true;

        // Weight property of 630.
        addProperty("BLOCK WEIGHT KG", 630);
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
        // The HUD icon is the plank region, the same one used on every face.
        return sideTexture;
    }
}

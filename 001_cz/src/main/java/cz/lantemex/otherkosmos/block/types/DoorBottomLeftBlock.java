package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

/**
 * Lower door block that draws one door-bottom texture flipped horizontally on its front, top and
 * sides and unflipped on its bottom. Solid, opaque, not a light source, and rendered with a plain
 * block renderer. The right-hand variant swaps which of the two copies is flipped, so a left and a
 * right block mirror each other.
 */
public class DoorBottomLeftBlock extends SameSideTextureBlock {

    /**
     * Field initialisers run in textual order, so both descriptors must stay above the
     * side-texture fields built from them.
     */
    private final RegionDescriptor frontTexture = Assets.Regions.DOOR_BOTTOM.descriptor().flipX();
    private final RegionDescriptor backTexture = Assets.Regions.DOOR_BOTTOM.descriptor();
    private final BlockSideTexture textureFUvs = new BlockSideTexture(frontTexture);
    private final BlockSideTexture textureBUvs = new BlockSideTexture(backTexture);

    public DoorBottomLeftBlock() {
        this.blockRender = new BlockRender();
        this.lightSource = false;
        this.opacity = 1.0f;
        this.playerCollide = true;
    }

    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureFUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureFUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureBUvs;
    }

    @Override
    public RegionDescriptor getBottomTexture() {
        return backTexture;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return frontTexture;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return frontTexture;
    }
}

package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

/**
 * Upper door block mirrored from the left variant: the unflipped door-top texture is used for
 * front, top, sides and HUD, and the flipped copy for the bottom. It is solid, opaque, not a light
 * source, and drawn with a plain block renderer.
 */
public class DoorTopRightBlock extends SameSideTextureBlock {

    /**
     * These descriptors must precede the side textures below, since initialisers run in textual
     * order.
     */
    private final RegionDescriptor frontTexture = Assets.Regions.DOOR_TOP.descriptor();
    private final RegionDescriptor backTexture = Assets.Regions.DOOR_TOP.descriptor().flipX();
    private final BlockSideTexture textureFUvs = new BlockSideTexture(frontTexture);
    private final BlockSideTexture textureBUvs = new BlockSideTexture(backTexture);

    public DoorTopRightBlock() {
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

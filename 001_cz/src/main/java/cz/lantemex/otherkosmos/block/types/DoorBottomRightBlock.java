/*
 * Lower door block mirrored from the left variant: the unflipped door-bottom texture faces front,
 * top, sides and the HUD, and the flipped copy covers the bottom. Like the left block, it is
 * solid, opaque, not a light source, and drawn with a plain block renderer.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

public class DoorBottomRightBlock extends SameSideTextureBlock {

    /**
     * Declared before the two side textures because field initialisers run top to bottom; moving
     * them below would pass null.
     */
    private final RegionDescriptor frontTexture = Assets.Regions.DOOR_BOTTOM.descriptor();
    private final RegionDescriptor backTexture = Assets.Regions.DOOR_BOTTOM.descriptor().flipX();
    private final BlockSideTexture textureFUvs = new BlockSideTexture(frontTexture);
    private final BlockSideTexture textureBUvs = new BlockSideTexture(backTexture);

    public DoorBottomRightBlock() {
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

/*
 * Upper door block that shows the door-top texture flipped horizontally on front, top, sides and
 * HUD, and unflipped on the bottom. It is solid, opaque and not a light source.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

public class DoorTopLeftBlock extends SameSideTextureBlock  {

    private final RegionDescriptor frontTexture;
    private final RegionDescriptor backTexture = Assets.Regions.DOOR_TOP.descriptor();
    private final BlockSideTexture textureFUvs;
    private final BlockSideTexture textureBUvs;

    public DoorTopLeftBlock() {
        // The flipped descriptor is set here, so the constructor must build textureFUvs after it;
        // backTexture is already set because field initialisers run before the constructor body.
        this.frontTexture = Assets.Regions.DOOR_TOP.descriptor().flipX();
        this.textureFUvs = new BlockSideTexture(frontTexture);
        this.textureBUvs = new BlockSideTexture(backTexture);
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

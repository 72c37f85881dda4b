package cz.lantemex.otherkosmos.extensions.ships.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;

/**
 * Oak Wood Plank Block
 * 
 * @description: Blocks within Ships extension pack
 */
public class WoodOakBlockPlank extends SameSideTextureBlock {

    /** ID of the block */
    public static final int ID = 526;

    /** oak wood plank bottom texture */
    private RegionDescriptor bottomTexture = Assets.Regions.WOOD_OAK_PLANK.descriptor(); 
    /** oak wood plank top texture */
    private RegionDescriptor topTexture;
    /** oak wood plank side texture */
    private RegionDescriptor sideTexture;
    /** UVs of the top texture */
    private BlockSideTexture textureUUvs;
    /** UVs of the bottom texture */
    private BlockSideTexture textureBUvs;
    /** UVs of the side texture */
    private BlockSideTexture textureSUvs;

    /**
     * Plank uses the plank region on all six faces, so top, bottom, side and HUD textures are the
     * same.
     */
    public WoodOakBlockPlank() {
        super();
        this.topTexture = Assets.Regions.WOOD_OAK_PLANK.descriptor();
        this.sideTexture = Assets.Regions.WOOD_OAK_PLANK.descriptor();

        // Each UV object is built from a descriptor assigned above, so these lines must stay after
        // those assignments.
        textureBUvs = new BlockSideTexture(this.bottomTexture);
        textureUUvs = new BlockSideTexture(this.topTexture);
        textureSUvs = new BlockSideTexture(this.sideTexture);
        blockRender = new BlockRender();

        lightSource = false;
        opacity = 1.0f;
        playerCollide = true;
        // Weight in kilograms under the shared property name; 540 here.
        addProperty("BLOCK WEIGHT KG", 540);
    }

    /**
     * These fields are not final, yet they are set only in the constructor and only read by these
     * getters.
     */
    @Override public BlockSideTexture getSideTextureUvs() { return textureSUvs; }
    @Override public BlockSideTexture getTopSideTexture() { return textureUUvs; }
    @Override public BlockSideTexture getBottomSideTexture() { return textureBUvs; }
    @Override public RegionDescriptor getBottomTexture() { return bottomTexture; }
    @Override public RegionDescriptor getTopTexture() { return topTexture; }
    @Override public RegionDescriptor getHudTexture() { return sideTexture; }

}

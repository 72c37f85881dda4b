package cz.lantemex.otherkosmos.extensions.ships.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;

/**
 * Oak Wood Stripped Block
 * 
 * @description: Blocks within Ships extension pack
 */
public class WoodOakBlockStripped extends SameSideTextureBlock {

    /** ID of the block */
    public static final int ID = 527;

    /** oak wood stripped bottom texture */
    private RegionDescriptor bottomTexture = Assets.Regions.WOOD_OAK_STRIPPED_TOP.descriptor(); 
    /** oak wood stripped top texture */
    private RegionDescriptor topTexture;
    /** oak wood stripped side texture */
    private RegionDescriptor sideTexture;
    /** UVs of the top texture */
    private BlockSideTexture textureUUvs;
    /** UVs of the bottom texture */
    private BlockSideTexture textureBUvs;
    /** UVs of the side texture */
    private BlockSideTexture textureSUvs;

    /**
     * Bottom and top both use the stripped top region; only the side uses the stripped side
     * region. The bottom is set in its field initializer, which runs before this body.
     */
    public WoodOakBlockStripped() {
        super();
        this.topTexture = Assets.Regions.WOOD_OAK_STRIPPED_TOP.descriptor();
        this.sideTexture = Assets.Regions.WOOD_OAK_STRIPPED_SIDE.descriptor();

        // Each UV object is built from a descriptor assigned above, so these lines must stay after
        // those assignments.
        textureBUvs = new BlockSideTexture(this.bottomTexture);
        textureUUvs = new BlockSideTexture(this.topTexture);
        textureSUvs = new BlockSideTexture(this.sideTexture);
        blockRender = new BlockRender();

        lightSource = false;
        opacity = 1.0f;
        playerCollide = true;
        // Weight in kilograms under the shared property name; 600 here.
        addProperty("BLOCK WEIGHT KG", 600);
    }

    @Override public BlockSideTexture getSideTextureUvs() { return textureSUvs; }
    @Override public BlockSideTexture getTopSideTexture() { return textureUUvs; }
    @Override public BlockSideTexture getBottomSideTexture() { return textureBUvs; }
    @Override public RegionDescriptor getBottomTexture() { return bottomTexture; }
    @Override public RegionDescriptor getTopTexture() { return topTexture; }
    /**
     * The HUD shows the stripped side texture.
     */
    @Override public RegionDescriptor getHudTexture() { return sideTexture; }

}

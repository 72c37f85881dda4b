/*
 * Defines a solid oak block that emits no light and uses the oak top atlas region on both its top
 * and bottom faces and the oak side region on its sides. The constructor resolves the regions,
 * wraps each one in a BlockSideTexture, and sets collision, full opacity and a weight property.
 * Each overridden getter then just returns an object built there.
 */
package cz.lantemex.otherkosmos.extensions.ships.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;

/**
 * Oak Wood Cut Block
 * 
 * @description: Blocks within Ships extension pack
 */
public class WoodOakBlockCut extends SameSideTextureBlock {

    /** oak wood bottom texture */
    private final RegionDescriptor bottomTexture = Assets.Regions.WOOD_OAK_TOP.descriptor(); 
    /** oak wood top texture */
    private final RegionDescriptor topTexture;
    /** oak wood side texture */
    private final RegionDescriptor sideTexture;
    /** UVs of the top texture */
    private final BlockSideTexture textureUUvs;
    /** UVs of the bottom texture */
    private final BlockSideTexture textureBUvs;
    /** UVs of the side texture */
    private final BlockSideTexture textureSUvs;

    public WoodOakBlockCut() {
        super();
        this.topTexture = Assets.Regions.WOOD_OAK_TOP.descriptor();
        this.sideTexture = Assets.Regions.WOOD_OAK_SIDE.descriptor();
        // The bottomTexture field initializer runs after super() returns and before this line, so
        // it is already set. topTexture and sideTexture are assigned just above so that no null
        // descriptor gets wrapped.
        textureBUvs = new BlockSideTexture(this.bottomTexture);
        textureUUvs = new BlockSideTexture(this.topTexture);
        textureSUvs = new BlockSideTexture(this.sideTexture);
        blockRender = new BlockRender();
        
        lightSource = false;
        opacity = 1.0f;
        playerCollide = true;
        // The weight is stored as a named property with the value 590.
        addProperty("BLOCK WEIGHT KG", 590);
    }

    @Override
    public BlockSideTexture getSideTextureUvs() { return textureSUvs; }
    @Override
    public BlockSideTexture getTopSideTexture() { return textureUUvs; }
    @Override
    public BlockSideTexture getBottomSideTexture() { return textureBUvs; }
    @Override
    public RegionDescriptor getBottomTexture() { return bottomTexture; }
    @Override
    public RegionDescriptor getTopTexture() { return topTexture; }
    /**
     * The HUD icon uses the side region, not the top.
     */
    @Override
    public RegionDescriptor getHudTexture() { return sideTexture; }

}

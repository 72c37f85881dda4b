/*
 * Defines a solid spruce block that emits no light and shows the spruce top region on its top and
 * bottom faces and the spruce side region on its sides. Its constructor resolves the atlas
 * regions, builds one BlockSideTexture per face group, and sets collision, full opacity and a 390
 * kg weight property. After that, every override returns a field built there.
 */
package cz.lantemex.otherkosmos.extensions.ships.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;

/**
 * Spruce Wood Cut Block
 * 
 * @description: Blocks within Ships extension pack
 */
public class WoodSpruceBlockCut extends SameSideTextureBlock {

    /** spruce wood bottom texture */
    private final RegionDescriptor bottomTexture = Assets.Regions.WOOD_SPRUCE_TOP.descriptor(); 
    /** spruce wood top texture */
    private final RegionDescriptor topTexture;
    /** spruce wood side texture */
    private final RegionDescriptor sideTexture;
    /** UVs of the top texture */
    private final BlockSideTexture textureUUvs;
    /** UVs of the bottom texture */
    private final BlockSideTexture textureBUvs;
    /** UVs of the side texture */
    private final BlockSideTexture textureSUvs;

    public WoodSpruceBlockCut() {
        super();
        this.topTexture = Assets.Regions.WOOD_SPRUCE_TOP.descriptor();
        this.sideTexture = Assets.Regions.WOOD_SPRUCE_SIDE.descriptor();
        // Order matters here. bottomTexture is set by its field initializer once super() has
        // returned, and the two descriptors assigned above must exist before they are wrapped.
        // Since all six fields are final, each is assigned exactly once.
        textureBUvs = new BlockSideTexture(this.bottomTexture);
        textureUUvs = new BlockSideTexture(this.topTexture);
        textureSUvs = new BlockSideTexture(this.sideTexture);
        blockRender = new BlockRender();
        
        lightSource = false;
        opacity = 1.0f;
        playerCollide = true;
        addProperty("BLOCK WEIGHT KG", 390);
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
     * The HUD shows the side region rather than the top.
     */
    @Override
    public RegionDescriptor getHudTexture() { return sideTexture; }

}

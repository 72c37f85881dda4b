/*
 * A plain solid cube that shows the same target texture on all six faces and as its HUD icon. It
 * uses the standard block render and has no orientation or interaction of its own.
 */
package cz.lantemex.otherkosmos.extensions.bows.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

public class TargetBlock extends Block {

    private final RegionDescriptor texture;
    private final BlockSideTexture textureUvs;

    public TargetBlock() {
        super();
        // A fixed hardness stored as a double, the same value the dispenser uses.
        addProperty("BLOCK_HARDNESS", 1.0);
        this.texture = Assets.Regions.TARGET.descriptor();
        // Built once and returned for every face, so all faces share a single UV object.
        this.textureUvs = new BlockSideTexture(texture);
        this.blockRender = new BlockRender();
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureUvs;
    }

    public BlockSideTexture getBackSideTexture() {
        return this.textureUvs;
    }

    public BlockSideTexture getLeftSideTexture() {
        return this.textureUvs;
    }
        
    public BlockSideTexture getRightSideTexture() {
        return this.textureUvs;

    }

    public BlockSideTexture getTopSideTexture() {
        return this.textureUvs;
    }

    public BlockSideTexture getBottomSideTexture() {
        return this.textureUvs;

    }
    

    /**
     * The raw region is returned here, while faces get the UV wrapper built from it.
     */
    @Override
    public RegionDescriptor getHudTexture() {
        return texture;
    }

}

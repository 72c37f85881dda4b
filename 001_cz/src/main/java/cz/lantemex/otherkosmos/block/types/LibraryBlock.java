/*
 * Provides the shared base for the library blocks. getSideTextureUvs returns a wrapper around the
 * LIBRARY region, while the top and bottom side-texture getters return one around LIBRARY_SIDE.
 * The top, bottom and HUD descriptors all return the LIBRARY descriptor. The instance block sets a
 * plain BlockRender, no light emission, 0.99 opacity and player collision for every subclass.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

public abstract class LibraryBlock extends SameSideTextureBlock {

    protected RegionDescriptor bookTexture = Assets.Regions.LIBRARY.descriptor();
    protected RegionDescriptor sideTexture = Assets.Regions.LIBRARY_SIDE.descriptor();

    /**
     * Field initializers run in declaration order, so both descriptor fields must stay above these
     * wrappers or the wrappers would be built from null.
     */
    protected BlockSideTexture textureFUvs = new BlockSideTexture(bookTexture);
    protected BlockSideTexture textureSUvs = new BlockSideTexture(sideTexture);


    {
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 0.99f;
        playerCollide = true;
    }


    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureFUvs;
    }


    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureSUvs;
    }


    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureSUvs;
    }


    @Override
    public RegionDescriptor getHudTexture() {
        return bookTexture;
    }


    @Override
    public RegionDescriptor getBottomTexture() {
        return bookTexture;
    }


    @Override
    public RegionDescriptor getTopTexture() {
        return bookTexture;
    }


}

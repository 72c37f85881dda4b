/*
 * Defines a full-opacity melon block whose side faces use MELON_SIDE and whose top and bottom
 * faces both use a MELON_TOP wrapper. The top and bottom descriptors both come from MELON_TOP,
 * while the HUD shows the side descriptor. The final texture fields are assigned in the
 * constructor, which runs after the instance block that sets render and collision flags.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

public class MelonBlock extends SameSideTextureBlock {

    private final RegionDescriptor sideTexture, topTexture;
    /**
     * Fetched separately from topTexture, so getBottomTexture and getTopTexture both draw on
     * MELON_TOP but through two descriptor() calls.
     */
    private final RegionDescriptor bottomTexture = Assets.Regions.MELON_TOP.descriptor();
    private final BlockSideTexture textureUUvs;
    private final BlockSideTexture textureSUvs;


    {
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 1f;
        playerCollide = true;
    }

    public MelonBlock() {
        this.topTexture = Assets.Regions.MELON_TOP.descriptor();
        this.sideTexture = Assets.Regions.MELON_SIDE.descriptor();
        this.textureUUvs = new BlockSideTexture(topTexture);
        this.textureSUvs = new BlockSideTexture(sideTexture);
    }


    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureSUvs;
    }


    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureUUvs;
    }


    /**
     * The bottom face reuses the top wrapper rather than one built from bottomTexture.
     */
    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureUUvs;
    }


    @Override
    public RegionDescriptor getBottomTexture() {
        return bottomTexture;
    }


    @Override
    public RegionDescriptor getTopTexture() {
        return topTexture;
    }


    @Override
    public RegionDescriptor getHudTexture() {
        return sideTexture;
    }

}

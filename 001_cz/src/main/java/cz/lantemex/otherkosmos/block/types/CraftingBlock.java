/*
 * Solid workbench block with one region for top and bottom and another for the sides, registering
 * a combustion temperature of 120 under the furnace property.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

public class CraftingBlock extends SameSideTextureBlock {

    protected RegionDescriptor upDownTexture = Assets.Regions.WORKBENCH_TOP.descriptor();
    protected RegionDescriptor sideTexture = Assets.Regions.WORKBENCH_SIDE.descriptor();

    /**
     * textureFUvs is built from the up/down region and is returned for both the top and bottom
     * faces.
     */
    protected BlockSideTexture textureFUvs = new BlockSideTexture(upDownTexture);
    protected BlockSideTexture textureSUvs = new BlockSideTexture(sideTexture);

    public CraftingBlock() {
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 0.99f;
        playerCollide = true;
        addProperty(FurnaceBlock.PROPERTY_COMBUSTION_TEMPERATURE_C, 120);
    }

    /**
     * getFrontSideTexture is not overridden here, so the front face takes whatever
     * SameSideTextureBlock supplies.
     */
    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureFUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureFUvs;
    }

    @Override
    public RegionDescriptor getBottomTexture() {
        return upDownTexture;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return upDownTexture;
    }

    /**
     * The HUD icon shows the side region, not the top.
     */
    @Override
    public RegionDescriptor getHudTexture() {
        return sideTexture;
    }
}

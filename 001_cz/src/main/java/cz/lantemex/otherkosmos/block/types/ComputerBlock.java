/*
 * Opaque, solid block with distinct front, side and top textures. Each region's UV object is built
 * once in the constructor and handed out by the face getters. The front face uses the front region
 * and the side getter uses the side region. Top and bottom share the top region, while the HUD
 * icon shows the front.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

/**
 * This class serves as an block with special texture on front side.
 */
public class ComputerBlock extends SameSideTextureBlock {
    private final RegionDescriptor frontTexture;
    private final RegionDescriptor topTexture;

    private final BlockSideTexture frontUVs;
    private final BlockSideTexture sideUvs;
    private final BlockSideTexture topUVs;

    public ComputerBlock() {
        // The side region is only needed to build its UVs, so it stays a local variable instead of
        // a field.
        RegionDescriptor sideTexture = Assets.Regions.COMPUTER_SIDE.descriptor();
        this.frontTexture = Assets.Regions.COMPUTER_FRONT.descriptor();
        this.topTexture = Assets.Regions.COMPUTER_TOP.descriptor();

        // generate texture UV coordinates
        this.frontUVs = new BlockSideTexture(this.frontTexture);
        this.sideUvs = new BlockSideTexture(sideTexture);
        this.topUVs = new BlockSideTexture(this.topTexture);

        blockRender = new BlockRender();
        lightSource = false;
        opacity = 1;
        playerCollide = true;
    }


    @Override
    public BlockSideTexture getFrontSideTexture() {
        return frontUVs;
    }


    @Override
    public BlockSideTexture getSideTextureUvs() {
        return sideUvs;
    }


    @Override
    public BlockSideTexture getTopSideTexture() {
        return topUVs;
    }


    @Override
    public BlockSideTexture getBottomSideTexture() {
        // Bottom reuses the top UV object, so both faces render identically.
        return topUVs;
    }


    @Override
    public RegionDescriptor getHudTexture() {
        return frontTexture;
    }


    @Override
    public RegionDescriptor getBottomTexture() {
        return topTexture;
    }


    @Override
    public RegionDescriptor getTopTexture() {
        return topTexture;
    }

}

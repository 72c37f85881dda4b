/*
 * Snowy grass block: the top and bottom use the ICEGRASS region, and the sides use SNOW_S, which
 * also serves as the HUD icon. Each descriptor is wrapped once in a BlockSideTexture at
 * construction and returned by the getters. The block is opaque, collides with the player and has
 * a fixed map color.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

public class IceGrassBlock extends SameSideTextureBlock {
    private final RegionDescriptor bottomTexture;
    private final RegionDescriptor topTexture;
    private final RegionDescriptor sideTexture;

    private final BlockSideTexture textureUUvs;
    private final BlockSideTexture textureBUvs;
    private final BlockSideTexture textureSUvs;


    public IceGrassBlock(){
        super();
        // The top and bottom come from the same region, so both faces look alike, yet each keeps
        // its own field and wrapper.
        this.bottomTexture=Assets.Regions.ICEGRASS.descriptor();
        this.topTexture=Assets.Regions.ICEGRASS.descriptor();
        this.sideTexture=Assets.Regions.SNOW_S.descriptor();

        textureBUvs = new BlockSideTexture(bottomTexture);
        textureUUvs = new BlockSideTexture(topTexture);
        textureSUvs = new BlockSideTexture(sideTexture);

        this.blockRender=new BlockRender();
        this.lightSource=false;
        this.opacity=1.0f;
        this.playerCollide=true;
    }

    @Override
    public BlockSideTexture getSideTextureUvs() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureUUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureBUvs;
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

    @Override
    public Color getColorOnMap() {
        // Color components are in the 0..1 range
        return new Color(49 / 255f, 86 / 255f, 85 / 255f, 1);
    }
}

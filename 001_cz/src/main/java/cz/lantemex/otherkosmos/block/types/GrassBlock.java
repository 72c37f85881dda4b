/*
 * Grass block with separate top, bottom and side textures. Each texture is wrapped once in a
 * BlockSideTexture in the constructor and returned by the getters. It is opaque, collides with the
 * player, shows green on the map and carries a Mineral material type property.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;

public class GrassBlock extends SameSideTextureBlock {
    private final RegionDescriptor bottomTexture;
    private final RegionDescriptor topTexture;
    private final RegionDescriptor sideTexture;

    private final BlockSideTexture textureUUvs;
    private final BlockSideTexture textureBUvs;
    private final BlockSideTexture textureSUvs;


    /**
     * The descriptors must be assigned before they are wrapped, because each BlockSideTexture is
     * built from its matching descriptor field.
     */
    public GrassBlock(){
        super();
        this.bottomTexture=Assets.Regions.GRASS_B.descriptor();
        this.topTexture=Assets.Regions.GRASS_T.descriptor();
        this.sideTexture=Assets.Regions.GRASS_S.descriptor();

        textureBUvs = new BlockSideTexture(bottomTexture);
        textureUUvs = new BlockSideTexture(topTexture);
        textureSUvs = new BlockSideTexture(sideTexture);

        this.blockRender=new BlockRender();
        this.lightSource=false;
        this.opacity=1.0f;
        this.playerCollide=true;
        this.visibleOnMap=true;

        this.addProperty("MATERIAL_TYPE", Block.MaterialType.Mineral);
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
    public boolean isVisibleOnMap() {
        return visibleOnMap;
    }

    @Override
    public Color getColorOnMap() {
        return Color.GREEN;
    }
}

/*
 * Solid, opaque, non-emitting cherry log block. Its top and bottom faces share the top region, its
 * sides use the side region, and its HUD icon uses the side region. The face wrappers are built
 * once in the constructor and returned by the getters. It shows on the map in brown.
 */
package cz.lantemex.otherkosmos.extensions.ships.block;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;

public class WoodCherryBlockCut extends SameSideTextureBlock {
    private final RegionDescriptor sideTexture;
    private final RegionDescriptor topTexture;
    /**
     * Field initializers run before the constructor body, so this is already set when its face
     * wrapper is built below.
     */
    private final RegionDescriptor bottomTexture = Assets.Regions.WOOD_CHERRY_TOP.descriptor();
    private final BlockSideTexture textureUUvs, textureBUvs, textureSUvs;

    public WoodCherryBlockCut() {
        this.topTexture = Assets.Regions.WOOD_CHERRY_TOP.descriptor();
        this.sideTexture = Assets.Regions.WOOD_CHERRY_SIDE.descriptor();

        // Each face wrapper is created once here and reused on every getter call.
        textureBUvs = new BlockSideTexture(this.bottomTexture);
        textureUUvs = new BlockSideTexture(this.topTexture);
        textureSUvs = new BlockSideTexture(this.sideTexture);

        this.blockRender = new BlockRender();
        this.lightSource = false;
        this.opacity = 1f;
        this.playerCollide = true;

        // Together with getColorOnMap, this puts the block on the map.
        this.visibleOnMap = true;

        // Stored as a numeric property with a value of 620.
        addProperty("BLOCK WEIGHT KG", 620);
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
        // The HUD icon uses the side region, not the top.
        return sideTexture;
    }

    @Override
    public Color getColorOnMap() {
        // Map colour is a fixed brown.
        return Color.BROWN;
    }
}

/*
 * Defines a storage block that shows one shared texture on its four sides and separate textures on
 * its top and bottom. When the block is placed, it creates a MaterialStorageSimulation for its
 * position. All texture objects are built once per instance from atlas region descriptors.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.MaterialStorageSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class MaterialStorageBlock extends Block implements IBehaviour {
    /**
     * This side region also serves as the block's HUD icon through getHudTexture.
     */
    protected RegionDescriptor sideTexture = Assets.Regions.MATERIAL_STORAGE_EMPTY.descriptor();
    protected RegionDescriptor topTexture = Assets.Regions.MATERIAL_STORAGE_TOP.descriptor();
    protected RegionDescriptor bottomTexture = Assets.Regions.BLUEPRINT_DARK.descriptor();
    /**
     * Field initializers run in declaration order, so each descriptor is already set when its
     * BlockSideTexture is built here.
     */
    protected BlockSideTexture textureSUvs = new BlockSideTexture(sideTexture);
    protected BlockSideTexture textureTUvs = new BlockSideTexture(topTexture);
    protected BlockSideTexture textureBUvs = new BlockSideTexture(bottomTexture);

    public MaterialStorageBlock() {
        this.blockRender = new BlockRender();
        this.lightSource = false;
        this.opacity = 0.99f;
        this.playerCollide = true;
        this.orientation = true;
    }
    /**
     * The front, back, left and right getters all return the same textureSUvs object, so every
     * vertical face looks alike.
     */
    public BlockSideTexture getFrontSideTexture() {
        return textureSUvs;
    }
    public BlockSideTexture getBackSideTexture() {
        return textureSUvs;
    }
    public BlockSideTexture getLeftSideTexture() {
        return textureSUvs;
    }
    public BlockSideTexture getRightSideTexture() {
        return textureSUvs;
    }
    public BlockSideTexture getTopSideTexture() {
        return textureTUvs;
    }
    public BlockSideTexture getBottomSideTexture() { return textureBUvs; }

    public RegionDescriptor getHudTexture() {
        return sideTexture;
    }
    public ISimulation createSimulation(Position position) {
        return new MaterialStorageSimulation(this, position, 1);
    }
}

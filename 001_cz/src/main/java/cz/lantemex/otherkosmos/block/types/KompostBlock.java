/*
 * Compost block that faces a direction and creates a KompostSimulation for its position. Its
 * front, back and sides all use KOMPOST, while the top and bottom use KOMPOST_TOP. The textures
 * are wrapped once in the constructor and the getters only return them. Rendering uses a plain
 * BlockRender, so no face depends on block state.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.KompostSimulation;

public class KompostBlock extends Block implements IBehaviour {
    /**
     * The key is FurnaceBlock's canonical name with this suffix appended directly, so it shares
     * that prefix with the furnace keys.
     */
    public static final String PROPERTY_SPEED_OF_DECOMPOSITION_S = FurnaceBlock.class.getCanonicalName()+ "PROPERTY_SPEED_OF_DECOMPOSITION_S";

    protected RegionDescriptor frontTexture ;
    protected RegionDescriptor sideTexture;
    protected RegionDescriptor topBottomTexture;

    protected BlockSideTexture textureSUvs;
    protected BlockSideTexture textureUDUvs;
    protected BlockSideTexture textureFUvs;

    public KompostBlock(){
        super();
        // The front and sides both take KOMPOST, so the front texture, which is also the HUD icon,
        // matches the sides.
        this.frontTexture= Assets.Regions.KOMPOST.descriptor();
        this.sideTexture= Assets.Regions.KOMPOST.descriptor();
        this.topBottomTexture= Assets.Regions.KOMPOST_TOP.descriptor();

        textureFUvs = new BlockSideTexture(frontTexture);
        textureSUvs = new BlockSideTexture(sideTexture);
        textureUDUvs = new BlockSideTexture(topBottomTexture);

        this.blockRender = new BlockRender();
        this.lightSource = false;
        this.opacity = 0.99f;
        this.playerCollide = true;
        this.orientation = true;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureUDUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureUDUvs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return frontTexture;
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureFUvs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return textureSUvs;
    }

    @Override
    public ISimulation createSimulation(Position position) {
        // Unlike the furnace, no property map is passed; the simulation gets only the block, the
        // position and a fixed 2.
        return new KompostSimulation(this,position, 2);
    }

}

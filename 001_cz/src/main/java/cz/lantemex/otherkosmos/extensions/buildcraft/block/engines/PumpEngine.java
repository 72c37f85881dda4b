/*
 * Block type for the pump engine, textured per face: the top and bottom both use the
 * PUMP_ENGINE_TOP region, and the four sides use PUMP_ENGINE_SIDE. The regions are resolved once
 * and wrapped in BlockSideTexture UV holders in the constructor. The face getters then return
 * those same shared objects on every call. Behaviour comes from a PumpEngineSimulation created for
 * each placed position.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.engines;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.types.SameSideTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.PumpEngineSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Engine pump
 */
public class PumpEngine extends SameSideTextureBlock implements IBehaviour {

    /** Hud icon. */
    protected RegionDescriptor hudIcon;
    /** Side texture. */
    private final RegionDescriptor sideTexture;
    /** Top texture. */
    private final RegionDescriptor topTexture = Assets.Regions.PUMP_ENGINE_TOP.descriptor();
    /** Texture as UV offsets from top. */
    private final BlockSideTexture textureUUvs;
    /** Texture as UV offsets from side. */
    private final BlockSideTexture textureSUvs;

    /**
     * Constructor.
     */
    public PumpEngine() {
        sideTexture = Assets.Regions.PUMP_ENGINE_SIDE.descriptor();
        hudIcon = Assets.Regions.PUMP_ENGINE_SIDE.descriptor();
        // topTexture is set by its field initializer before the constructor body runs, so it is
        // already non-null when the top UV holder is built from it.
        textureUUvs = new BlockSideTexture(topTexture);
        textureSUvs = new BlockSideTexture(sideTexture);
        // The engine is drawn by a plain BlockRender, which works from the per-face getters below.
        blockRender = new BlockRender();
        this.lightSource = false;
        this.playerCollide = true;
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
     * The bottom face reuses the top UV holder, so both caps show the PUMP_ENGINE_TOP region.
     */
    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureUUvs;
    }

    @Override
    public RegionDescriptor getBottomTexture() {
        return topTexture;
    }

    @Override
    public RegionDescriptor getTopTexture() {
        return topTexture;
    }

    /**
     * The HUD shows the side region, the same descriptor used for the four walls.
     */
    @Override
    public RegionDescriptor getHudTexture() {
        return sideTexture;
    }

    @Override
    public ISimulation createSimulation(Position pos) {
        return new PumpEngineSimulation(this, pos);
    }

}

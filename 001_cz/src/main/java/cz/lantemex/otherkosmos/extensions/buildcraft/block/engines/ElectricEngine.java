/*
 * Block type for the electric engine. It is drawn with the single ELECTRIC_ENGINE texture region,
 * has zero opacity, emits no light and collides with the player. Its behaviour comes from an
 * ElectricEngineSimulation built for each placed position.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.engines;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.ElectricEngineSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Defines Engine
 */
public class ElectricEngine extends SingleTextureBlock implements IBehaviour {

    /** HUD icon. */
    protected TextureRegion hudIcon = Assets.get(Assets.Atlases.TERRAIN).findRegion("ELECTRIC_ENGINE");

    /**
     * Constructor.
     */
    public ElectricEngine() {
        // The region descriptor goes to the single-texture base, which draws this one region on
        // every face.
        super(Assets.Regions.ELECTRIC_ENGINE.descriptor());
        this.opacity = 0.0f;
        this.lightSource = false;
        this.playerCollide = true;

    }

    /**
     * Returns a Engine Machine
     * @param pos position in the world of the block
     * @return a Engine Machine
     */
    @Override
    public ISimulation createSimulation(Position pos) {
        // Each call builds a new simulation bound to this block and the given position; nothing is
        // cached or reused here.
        return new ElectricEngineSimulation(this, pos);
    }

}

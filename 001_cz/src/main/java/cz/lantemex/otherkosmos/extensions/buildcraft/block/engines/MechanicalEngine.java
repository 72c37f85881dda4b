/*
 * Block type for the mechanical engine. It is drawn with the single MECHANICAL_ENGINE region, has
 * zero opacity, emits no light and collides with the player. Its behaviour comes from a
 * MechanicalEngineSimulation created for each placed position.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.engines;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.MechanicalEngineSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Defines Engine
 */
public class MechanicalEngine extends SingleTextureBlock implements IBehaviour {

    /** HUD icon. */
    protected TextureRegion hudIcon = Assets.get(Assets.Atlases.TERRAIN).findRegion("MECHANICAL_ENGINE");

    /**
     * Constructor.
     */
    public MechanicalEngine() {
        // The base class gets the MECHANICAL_ENGINE descriptor, and the flags below are set after
        // that constructor returns, so they replace whatever it assigned.
        super(Assets.Regions.MECHANICAL_ENGINE.descriptor());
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
        // A fresh simulation is returned on every call, tied to this block instance and the given
        // position.
        return new MechanicalEngineSimulation(this, pos);
    }

}

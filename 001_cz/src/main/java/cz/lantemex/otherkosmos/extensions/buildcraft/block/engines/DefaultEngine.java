package cz.lantemex.otherkosmos.extensions.buildcraft.block.engines;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.PipeEngineSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Defines Engine
 */
public class DefaultEngine extends SingleTextureBlock implements IBehaviour {

    /** HUD icon. */
    protected TextureRegion hudIcon = Assets.get(Assets.Atlases.TERRAIN).findRegion("ENGINE");

    /**
     * Constructor.
     */
    public DefaultEngine() {
        // Every engine shares the ENGINE region, so this block looks the same as the drill engine;
        // only the simulation below tells them apart.
        super(Assets.Regions.ENGINE.descriptor());
        // Zero opacity lets light pass through the block, while the player still collides with it.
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
        // A new simulation is created for each placed block, so engines at different positions
        // never share state.
        return new PipeEngineSimulation(this, pos);
    }

}

package cz.lantemex.otherkosmos.extensions.buildcraft.block.engines;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.DrillEngineSimulation;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Defines Engine
 */
public class DrillEngine extends SingleTextureBlock implements IBehaviour {

    /** HUD icon. */
    protected TextureRegion hudIcon = Assets.get(Assets.Atlases.TERRAIN).findRegion("ENGINE");

    /**
     * Constructor.
     */
    public DrillEngine() {
        // Same region and settings as DefaultEngine; only the simulation type returned below
        // differs.
        super(Assets.Regions.ENGINE.descriptor());
        // Zero opacity keeps neighbouring faces and light visible through the engine.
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
        // Placing this block starts a drill engine simulation at its position rather than a pipe
        // engine one.
        return new DrillEngineSimulation(this, pos);
    }

}

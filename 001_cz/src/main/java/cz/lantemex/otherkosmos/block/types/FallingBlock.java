/*
 * Base for single-texture blocks whose behaviour is a falling simulation. Subclasses supply the
 * texture and may set fallTime, which is read each time a simulation is created and passed into
 * it. Breaking keeps the inherited behaviour.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.FallingBlockSimulation;

/**
 * Abstract block driven by a falling simulation
 */
public abstract class FallingBlock extends SingleTextureBlock implements IBehaviour {

    /**
     * Defaults to 0; a subclass must assign it before createSimulation is called for the value to
     * reach the simulation.
     */
    protected int fallTime = 0;

    protected FallingBlock(RegionDescriptor texture) {
        super(texture);
    }

    @Override
    public ISimulation createSimulation(final Position position) {
        return new FallingBlockSimulation(this, position, fallTime);
    }

    @Override
    public void onBreak(IWorld world, Position position) {
        // Delegates unchanged to the single-texture parent, so breaking adds nothing specific to
        // falling.
        super.onBreak(world, position);
    }
}

/*
 * Defines a TNT block whose behaviour is an ExplosionSimulation created for its position. It keeps
 * per-block state, so stateless is cleared.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.ExplosionSimulation;

public class TNTBlock extends SingleTextureBlock implements IBehaviour {
    /**
     * A per-block boolean held in the block state, false when no value has been set.
     */
    public StateValueProvider<Boolean> immediateDetonationState = new StateValueProvider<>(false);

    public TNTBlock() {
        super(Assets.Regions.TNT.descriptor());
        stateless = false;
    }

    @Override
    public ISimulation createSimulation(Position blockPosition) {
        // Each call creates a new explosion simulation bound to this block and the given position.
        return new ExplosionSimulation(this, blockPosition);
    }
}

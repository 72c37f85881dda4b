/*
 * Defines a non-luminous loam block textured with GRASS_B. As an IBehaviour, it hands each
 * position its own GrassSpreadingSimulation.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.GrassSpreadingSimulation;

public class LoamBlock extends SingleTextureBlock implements IBehaviour {

    {
        lightSource = false;
    }

    public LoamBlock() {
        super(Assets.Regions.GRASS_B.descriptor());
    }


    @Override
    public ISimulation createSimulation(Position position) {
        // The caller gets back whatever applyScheduler returns, so a simulation is only handed out
        // after that call has run on the new GrassSpreadingSimulation.
        return new GrassSpreadingSimulation(this, position).applyScheduler();
    }

}

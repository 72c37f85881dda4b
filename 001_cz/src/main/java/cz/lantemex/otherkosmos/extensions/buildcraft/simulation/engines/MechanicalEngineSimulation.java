/*
 * Engine powered by mechanical energy from a neighbouring TransformSimulation found by
 * PoweredEngineSimulation.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

/**
 * Simulation for the BuildCraft mechanical engine.
 */
public class MechanicalEngineSimulation extends PoweredEngineSimulation  {

    /**
     * Starts stopped at zero power, so it runs only once setActualEnergy delivers a changed
     * amount.
     */
    public MechanicalEngineSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        running = false;
        actualPower = 0;
    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onRemove(IWorld element) {

    }

    @Override
    public void onContinue(IWorld element) {

    }
}

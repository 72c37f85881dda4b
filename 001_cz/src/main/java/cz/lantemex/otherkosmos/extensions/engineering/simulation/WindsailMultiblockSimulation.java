/*
 * Sub-simulation for one sail or rotor block of a windmill, built from a block provider's block
 * class and position and tied to the master. Its progress and world hooks do nothing, and removal
 * forwards to the master, which ends every part.
 */
package cz.lantemex.otherkosmos.extensions.engineering.simulation;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexSubSimulationBase;

public class WindsailMultiblockSimulation extends ComplexSubSimulationBase {

    public WindsailMultiblockSimulation(WorldBlockProvider wbp, WindmillMultiblockSimulation masterSim) {
        super(wbp.getBlockClass(), wbp.getPosition(), masterSim);
    }

    @Override
    public boolean addPercentage(long cloneRunningTime) {
        return false;
    }

    @Override
    public void worldCalculation(IWorld world) {

    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {
        // A part with no master is removed on its own.
        if (masterSimulation != null) {
            masterSimulation.onRemove(world);
        }
    }
}

/*
 * Action attached to a windmill master simulation. It keeps a reference to the master it is
 * re-referenced to, and its per-tick simulateAction does nothing.
 */
package cz.lantemex.otherkosmos.extensions.engineering.simulation;

import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexMasterSimulationBase;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexSubSimulationBase;
import cz.lantemex.otherkosmos.tinkering.simulation.actionHelper.ComplexSimulationAction;

public class WindmillSimulationAction implements ComplexSimulationAction {

    WindmillMultiblockSimulation masterSim;


    @Override
    public void simulateAction(long cloneRunningTime) {

    }

    @Override
    public void reReferenceSimulations(ComplexMasterSimulationBase master, ComplexSubSimulationBase... subs) {
        // Only the master is kept, and the sub-simulations are ignored; any master that is not a
        // WindmillMultiblockSimulation throws ClassCastException.
        masterSim = (WindmillMultiblockSimulation) master;
    }
}

package cz.lantemex.otherkosmos.tinkering.simulation.actionHelper;

import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexMasterSimulationBase;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexSubSimulationBase;

/**
 * Action shared by a master simulation and its sub-simulations, so one logic step updates every
 * block of a multi-block structure.
 */
public interface ComplexSimulationAction {

    /**
     * This method holds a logic for simulation of a complex simulation
     */
    void simulateAction(long cloneRunningTime);

    /**
     * Re-assigning the internal simulations object to the action
     * @param masterSimulation the new "MASTER" object
     * @param subSimulationBases the array of "SUB" simulations
     */
    void reReferenceSimulations(ComplexMasterSimulationBase masterSimulation, ComplexSubSimulationBase... subSimulationBases);

}

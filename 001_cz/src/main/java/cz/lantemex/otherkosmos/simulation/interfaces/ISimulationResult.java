/*
 * Result of one simulation update, recording whether the simulation is removed, continues or
 * sleeps. The builder-style calls each return a result, and pausing may throw
 * SimulationPauseException.
 */
package cz.lantemex.otherkosmos.simulation.interfaces;

import cz.lantemex.otherkosmos.simulation.SimulationPauseException;

public interface ISimulationResult {

    ISimulationResult endSimulation();

    ISimulationResult continueSimulation();

    ISimulationResult continueSimulation(ISimulation.Priority priority);

    ISimulationResult pauseSimulation() throws SimulationPauseException;

    ISimulationResult pauseSimulation(ISimulation.Priority priority) throws SimulationPauseException;

    boolean isState(State state);

    ISimulation getSimulationType();

    /**
     * The three outcomes that isState tests for.
     */
    enum State {
        REMOVE,
        CONTINUE,
        SLEEP
    }
}

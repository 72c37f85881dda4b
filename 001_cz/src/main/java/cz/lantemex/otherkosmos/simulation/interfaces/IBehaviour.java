/*
 * Factory contract that builds the simulation to run at a given position.
 */
package cz.lantemex.otherkosmos.simulation.interfaces;

import cz.lantemex.otherkosmos.map.Position;

public interface IBehaviour {
    ISimulation createSimulation(Position position);
}

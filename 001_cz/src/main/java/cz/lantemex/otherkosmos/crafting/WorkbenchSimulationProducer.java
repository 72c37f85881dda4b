/*
 * Single-method contract for building a WorkbenchSimulation from a world, a behaviour and a
 * position; any lambda or constructor reference with that shape fits.
 */
package cz.lantemex.otherkosmos.crafting;

import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.WorkbenchSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;

@FunctionalInterface
public interface WorkbenchSimulationProducer {

    WorkbenchSimulation produce(IWorld world, IBehaviour behaviour, Position position);

}

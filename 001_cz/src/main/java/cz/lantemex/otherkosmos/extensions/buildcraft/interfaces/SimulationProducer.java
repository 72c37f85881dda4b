package cz.lantemex.otherkosmos.extensions.buildcraft.interfaces;

import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;

/**
 * Simulation "producer" interface that is responsible for simply produce a simulation from basic data.
 */
@FunctionalInterface
public interface SimulationProducer {

    /**
     * Produces new instance of simulation.
     *
     * @param world in which this simulation is appended
     * @param behaviour behaviour of this simulation
     * @param position of simulation within world
     * @return simulation which was created by this function
     */
    Simulation produce(IWorld world, IBehaviour behaviour, Position position);
}

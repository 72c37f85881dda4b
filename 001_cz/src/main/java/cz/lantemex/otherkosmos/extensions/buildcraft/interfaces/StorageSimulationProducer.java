package cz.lantemex.otherkosmos.extensions.buildcraft.interfaces;

import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.StorageSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;

/**
 * StorageSimulation "producer" interface that is only responsible for simply produce a simulation from basic data.
 */
@FunctionalInterface
public interface StorageSimulationProducer {

    /**
     * Produces new instance of storage simulation.
     *
     * @param world in which this simulation is appended
     * @param behaviour behaviour of this simulation
     * @param position of simulation within world
     * @return simulation which was created
     */
    StorageSimulation produce(IWorld world, IBehaviour behaviour, Position position);
}

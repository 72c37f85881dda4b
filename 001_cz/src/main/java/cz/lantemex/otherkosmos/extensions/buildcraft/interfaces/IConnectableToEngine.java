package cz.lantemex.otherkosmos.extensions.buildcraft.interfaces;

import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.EngineSimulation;
import cz.lantemex.otherkosmos.map.IWorld;

/**
 * Interface for connection between a block and an engine.
 */
public interface IConnectableToEngine {

    /**
     * Responsible for connecting to the received engine
     *
     * @param engine to connect to
     * @param world in which this block resides
     * @return true if connection was made
     */
    boolean connectToEngine(EngineSimulation engine, IWorld world);
}

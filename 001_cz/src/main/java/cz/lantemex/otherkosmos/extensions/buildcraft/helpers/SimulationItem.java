package cz.lantemex.otherkosmos.extensions.buildcraft.helpers;

import com.badlogic.gdx.scenes.scene2d.ui.Window;

import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.SimulationProducer;
import cz.lantemex.otherkosmos.simulation.Simulation;

import java.util.function.Function;

/**
 * Object used for easier transporting of simulation producer and associated actor window creator.
 */
public class SimulationItem {

    /**
     * Instance of simulation "producer" that can return new simulation instance
     */
    public SimulationProducer storageCreator;

    /**
     * Interface function for producing actors of simulation by function:
     * apply(Simulation), which will return produced actor.
     */
    public Function<Simulation, Window> actorCreator;



    /**
     * Basic constructor method for assigned fields
     *
     * @param simulationCreator instance of producer of simulation
     * @param storageActorCreator instance of function which accepts apply(Simulation)
     */
    public SimulationItem(SimulationProducer simulationCreator, Function<Simulation, Window> storageActorCreator) {
        // Both values are stored by reference as given, and null is not rejected, so callers must
        // check before calling produce or apply.
        this.storageCreator = simulationCreator;
        // The parameter name refers to storage, but this is the generic Simulation-to-Window
        // creator stored in actorCreator.
        this.actorCreator = storageActorCreator;
    }
}

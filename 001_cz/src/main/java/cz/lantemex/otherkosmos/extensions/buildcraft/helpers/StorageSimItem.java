package cz.lantemex.otherkosmos.extensions.buildcraft.helpers;

import com.badlogic.gdx.scenes.scene2d.ui.Window;

import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.StorageSimulationProducer;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.StorageSimulation;

import java.util.function.Function;

/**
 * Object used for easier transporting of storage simulation producer and associated actor window creator.
 */
public class StorageSimItem {

    /**
     * Instance of storage simulation "producer" that can return new simulation instance
     */
    public StorageSimulationProducer storageCreator;

    /**
     * Interface function for producing actors of storage simulation by function:
     * apply(StorageSimulation), which will return produced actor.
     */
    public Function<StorageSimulation, Window> storageActorCreator;



    /**
     * Basic constructor method for assigned fields
     *
     * @param storageCreator instance of storage simulation producer
     * @param storageActorCreator instance of function which accepts apply(StorageSimulation)
     */
    public StorageSimItem(StorageSimulationProducer storageCreator, Function<StorageSimulation, Window> storageActorCreator) {
        // Both values are stored by reference without null checks, and a null value only fails
        // when it is used.
        this.storageCreator = storageCreator;
        this.storageActorCreator = storageActorCreator;
    }
}

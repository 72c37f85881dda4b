package cz.lantemex.otherkosmos.extensions.buildcraft.interfaces;

import cz.lantemex.otherkosmos.map.IWorld;

/**
 * Interface for shared methods between pipelines.
 * Basic purpose is connection between ITransferStorage instances.
 */
public interface IPipeline {

    /**
     * Method responsible for checking possibility to connect pipeline
     * with another storage.
     *
     * @param otherStorage of type ITransferStorage
     * @param world in which the pipeline resides
     * @return true if found connection
     */
    boolean makeConnectionWithStorage(ITransferStorage otherStorage, IWorld world);


    /**
     * Getter for information about that, if some transfer between two connected storages
     * is running or not.
     *
     * @return boolean value, true if transfer is running
     */
    boolean getRunningTransfer();

    /**
     * Removes connected storage from pipeline
     *
     * @param simulation of storage to remove
     */
    void removeStorage(ITransferStorage simulation);


    /**
     * Starts the pipeline by the storage given in parameters.
     *
     * @param storage which wants to start pipeline
     */
    void startByStorage(ITransferStorage storage);
}

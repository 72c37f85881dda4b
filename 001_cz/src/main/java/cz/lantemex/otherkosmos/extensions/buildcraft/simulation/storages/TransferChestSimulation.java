package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Chest for intereaction and viewing GUI
 */
public class TransferChestSimulation extends PipeStorageSimulation {
    /** The actual percentage of the completed data transfer */
    protected int percentageCompleted;

    /**
     * Initializing chest
     *
     * @param blockId         blockId
     * @param position        Position
     * @param numberOfSlots   How many slots will the storage have
     */
    public TransferChestSimulation(IBlock blockId, Position position, int numberOfSlots) { super(blockId, position, numberOfSlots); }

    /**
     * Returns the simulation already at this position when it is a TransferChestSimulation; any
     * other kind is ignored and the block creates a fresh one.
     */
    public static TransferChestSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof TransferChestSimulation) return (TransferChestSimulation) simulation;

        // The cast fails if the block's createSimulation returns some other simulation type.
        return (TransferChestSimulation) block.createSimulation(position);
    }
}

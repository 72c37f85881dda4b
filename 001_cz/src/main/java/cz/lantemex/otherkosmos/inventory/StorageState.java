/*
 * Holds the block a storage belongs to plus either its inventory or its simulation. Each
 * constructor sets only one of these and leaves the other null. StorageController compares BlockId
 * to detect a replaced block.
 */
package cz.lantemex.otherkosmos.inventory;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.StorageSimulation;

public class StorageState
{
    public IBlock BlockId;
    public IInventory Inventory;
    public StorageSimulation StorageSimulation;
    public StorageState(IBlock blockId, IInventory inventory)
    {
        Inventory = inventory;
        BlockId = blockId;
    }
    public StorageState(IBlock blockId, StorageSimulation storageSimulation)
    {
        StorageSimulation = storageSimulation;
        BlockId = blockId;
    }
}

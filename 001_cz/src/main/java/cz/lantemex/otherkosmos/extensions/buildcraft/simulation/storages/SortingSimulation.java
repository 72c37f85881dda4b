/*
 * Pipe storage that lets items leave toward a connected pipe only when the item in its first slot
 * passes that side's sorting filter. Filters are per-direction lists in the inherited
 * sortingFilters. checkDeletionFromFilter prunes those lists against a new slot layout.
 * getOrCreate reuses the simulation already at a position.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.SortingTypesSlots;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.PipeSimulation;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class SortingSimulation extends PipeStorageSimulation {
    /**
     * Initializing PipeStorage
     *
     * @param blockId         blockId
     * @param position        Position
     * @param numberOfSlots   How many slots will the storage have
     */
    public SortingSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);
    }

    @Override
    public void tryToStartTransfer(Position.Direction dir) {
        PipeSimulation sim;
        if((sim = connectedSimulations.get(dir)) != null && !getItemStack().isEmpty() && checkFiltering(dir)) {
            sim.startByStorage(this);
        }
    }

    /**
     * For each direction in the given filter, removes the first non-null item of the current list
     * that the new slots no longer contain. At most one item per direction goes per call.
     */
    public void checkDeletionFromFilter(HashMap<Position.Direction, SortingTypesSlots> filter) {
        filter.entrySet().stream().forEachOrdered(entry -> {
            SortingTypesSlots sortingSlots = entry.getValue();
            Position.Direction dir = entry.getKey();
            ArrayList<ItemInterface> actualSlots = getSortingFilters().get(dir);
            for (ItemInterface item : actualSlots) {
                if(item != null) {
                    if(!sortingSlots.isItemInSlotsArray(item)) {
                        actualSlots.remove(item);
                        // Leaving the loop right after the removal stops the for-each from
                        // stepping on over the list it just changed.
                        break;
                    }
                }
            }
        });
    }

    private boolean checkFiltering(Position.Direction dir) {
        // An empty filter passes every item. Otherwise only slot 0 is compared by block id: with
        // filter ids 3 and 7 and a stored id 7, the second entry returns true.
        if (sortingFilters.get(dir).size() > 0) {
            for (int i = 0; i < sortingFilters.get(dir).size(); i++) {
                ItemBlock filterBlock = (ItemBlock) sortingFilters.get(dir).get(i);
                // The filter entry is cast to ItemBlock; a stored item that is missing or is not a
                // block cannot match a block filter.
                if (!(storageSlots.get(0).getItem() instanceof ItemBlock)) {
                    return false;
                }
                ItemBlock storedBlock = (ItemBlock) storageSlots.get(0).getItem();
                if (filterBlock.getBlockId() == storedBlock.getBlockId()) {//TODO item - block krach?
                    return true;
                }
            }
            return false;
        } else return true;
    }

    /**
     * Falls back to the behaviour's createSimulation when the position has no simulation or holds
     * another type.
     */
    public static SortingSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof SortingSimulation) {
            return (SortingSimulation) simulation;
        }
        return (SortingSimulation) block.createSimulation(position);
    }
}

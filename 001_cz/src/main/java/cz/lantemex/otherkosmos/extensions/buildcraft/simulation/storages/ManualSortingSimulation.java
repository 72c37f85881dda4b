/*
 * Manual sorting block: a one-slot pipe storage with isAutomatic cleared. It keeps the inherited
 * pipe linking, storing and transfer behaviour and has no random transfer of its own. getOrCreate
 * reuses the simulation at the position or creates one through the block.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

/**
 * Simulation for Manual Sorting Block in Buildcraft mod
 *
 */
public class ManualSortingSimulation extends SortingSimulation {

    public ManualSortingSimulation(IBlock blockId, Position position) {
        super(blockId, position, 1);
        // Runs after the sorting base constructor, so it overrides whatever value that constructor
        // set.
        this.isAutomatic = false;
    }

    public static ManualSortingSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        // Reuses an existing ManualSortingSimulation at this position; any other type falls
        // through to creating a new simulation.
        if (simulation != null && simulation instanceof ManualSortingSimulation) {
            return (ManualSortingSimulation) simulation;
        } else {
            return (ManualSortingSimulation) block.createSimulation(position);
        }
    }

    @Override
    public int getPercentageComplete() {
        // Progress is shared with the base fields, so the inherited transfer code and this getter
        // read the same value.
        return percentageCompleted;
    }

    @Override
    public void setPercentageComplete(int percentageComplete) {
        this.percentageCompleted = percentageComplete;
    }

    @Override
    public Array<ItemStack> getItemStack() {
        return storageSlots;
    }
}

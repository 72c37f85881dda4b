/*
 * Runs a macerator's crafting: each addPercentage call adds progress, and once progress reaches
 * 100, one input item becomes two of its macerated result in the output slot. The result comes
 * from the input block's MaceratorWrapper for block items, and from MaceratorWrapper's static
 * lookup for other items. An empty input slot resets progress and switches the block in the world
 * to its off state; otherwise it is switched on. getOrCreate reuses the simulation registered at a
 * position, or asks the block to create one.
 */
package cz.lantemex.otherkosmos.extensions.engineering.simulation;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockWrapperProvider;
import cz.lantemex.otherkosmos.extensions.engineering.block.Macerator;
import cz.lantemex.otherkosmos.extensions.engineering.block.MaceratorWrapper;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class MaceratorSimulation extends CraftingStorageSimulation {
    public MaceratorSimulation(IBlock blockId, Position position, int numberOfSlots, int numberOfStorageSlots, boolean hasUpgrades) {
        super(blockId, position, numberOfSlots, numberOfStorageSlots, hasUpgrades);
        // modifyTextureState reads this position field to find the block in the world.
        this.position = position;
    }

    /**
     * Returns false only when the input slot is empty, and true otherwise, even when the result is
     * held back. Example: progress 90 plus 15 gives 105, so one input is taken, two results are
     * added and progress returns to 0.
     */
    public boolean addPercentage(float percentage) {
        ItemStack inputSlot = getCraftingSlots().get(0);
        ItemStack outputSlot = getCraftedSlot();
        // Progress is added before the empty check, so a call on an empty slot still ends with
        // progress at 0.
        craftingPercentage += percentage;

        if (inputSlot.isEmpty()) {
            craftingPercentage = 0.0f;
            modifyTextureState(false);
            return false;
        }
        // if not empty, the crafting has started
        modifyTextureState(true);

        if (craftingPercentage >= 100) {

            ItemInterface item = inputSlot.getItem();

            ItemInterface pairedItem;

            if (item instanceof ItemBlock block) {
                MaceratorWrapper maceratorWrapper = BlockAndItemRegister.getInstance().getBlockWrapperById(block.getBlock(),
                        MaceratorWrapper.class, MaceratorWrapper::new);
                pairedItem = maceratorWrapper.getMacerate();
            } else {
                pairedItem = MaceratorWrapper.getMacerate(item);
            }

            // Another item in the output slot would refuse the result, so the input is kept.
            if (!outputSlot.isEmpty() && outputSlot.getItem() != pairedItem) {
                // Progress is not reset here, so each later call tries the transfer again.
                return true;
            }
            inputSlot.take(1);
            // Each input item yields two results.
            outputSlot.add(pairedItem, 2);
            craftingPercentage = 0.0f;
        }
        return true;
    }

    /**
     * Only a Macerator block at the position has its on/off state changed, and changeBlockInWorld
     * is called on the same provider afterwards; any other block is left untouched.
     */
    public void modifyTextureState(boolean state) {
        IWorld world = GameFactory.getInstance().getWorld();
        WorldBlockWrapperProvider<BaseBlockWrapper> bp = world.getBlockAtWorldPosition(position,
                BaseBlockWrapper.class, BaseBlockWrapper::new);
        IBlock block = bp.getBlock();
        if (block instanceof Macerator macerator) {
            macerator.changeOnOffState(world, bp, position, state);
            bp.changeBlockInWorld();
        }
    }

    public static MaceratorSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {

        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation instanceof MaceratorSimulation maceratorSimulation) {
            return maceratorSimulation;
        }
        // Fallback if they are no MaceratorSimulation
        return (MaceratorSimulation) block.createSimulation(position);
    }
}

/*
 * Gives read access to a furnace workbench's input slots, output slot and progress.
 */
package cz.lantemex.otherkosmos.crafting;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

public interface IFurnaceCraftingWorkbench {

    Array<ItemStack> getCraftingSlots();
    ItemStack getCraftedItemSlot();
    int getPercentageComplete();

}

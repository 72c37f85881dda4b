/*
 * A nine-slot, 3x3 crafting grid that recomputes its result whenever an input changes: it asks
 * CraftingManager for a match, clears the result slot, then fills it.
 */
package cz.lantemex.otherkosmos.crafting;

import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

public class PlayerInventoryCraftingWorkbench extends CraftingWorkbench {

    public PlayerInventoryCraftingWorkbench() {
        super(9);
    }

    @Override
    public void hasChanged(ItemStack st) {
        // Changes to the result slot, such as taking the output, do not trigger a recompute.
        if(st == getCraftedItemSlot()) {
            return;
        }

        ItemStack newStack = CraftingManager.getInstance().matches(this.getCraftingSlots().items);

        if(getCraftedItemSlot().getItem() != null) {
            getCraftedItemSlot().clear();
        }

        if(newStack != null) {
            getCraftedItemSlot().add(newStack.getItem(), newStack.getStackSize());
        }
    }
}

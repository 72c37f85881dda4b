/*
 * A 25-slot, 5x5 crafting grid. Because keys use the bounding box, 3x3 patterns match anywhere in
 * it.
 */
package cz.lantemex.otherkosmos.crafting;

import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

public class StandardCraftingWorkbench extends CraftingWorkbench {

    public StandardCraftingWorkbench() {
        super(25);
    }

    @Override
    public void hasChanged(ItemStack slot) {
        // Changes to the result slot are skipped, so taking the output does not recompute the
        // match.
        if(slot == getCraftedItemSlot()) {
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

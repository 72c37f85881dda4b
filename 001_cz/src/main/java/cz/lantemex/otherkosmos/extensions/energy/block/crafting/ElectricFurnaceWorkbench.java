/*
 * Smelts whatever sits in the single crafting slot into iron ingots as progress is fed in.
 * addPercentage adds progress and, each time the total reaches 100, takes one input item and adds
 * one iron ingot to the output. A slot change reported from outside clears the output and resets
 * progress, while changes the workbench makes itself are ignored through isChangeInternal.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.crafting;

import cz.lantemex.otherkosmos.crafting.CraftingWorkbench;
import cz.lantemex.otherkosmos.crafting.IFurnaceCraftingWorkbench;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.items.Ore;

public class ElectricFurnaceWorkbench extends CraftingWorkbench implements IFurnaceCraftingWorkbench {

    private float percentageComplete = 0;
    /**
     * True only around the slot updates in addPercentage, so any hasChanged calls they cause do
     * not wipe the new ingot or the progress.
     */
    private boolean isChangeInternal;

    public ElectricFurnaceWorkbench() {
        super(1);
    }

    @Override
    public void hasChanged(ItemStack slot) {
        if (isChangeInternal){
            return;
        }
        if (getCraftedItemSlot().getItem() != null) {
            getCraftedItemSlot().clear();
        }
        percentageComplete = 0;
    }

    @Override
    public int getPercentageComplete() {
        // The fractional part is dropped, so 99.9 reads as 99.
        return (int)percentageComplete;
    }

    public void addPercentage(float progress) {
        ItemStack slot = getCraftingSlots().get(0);

        if(slot.isEmpty()) {
            percentageComplete = 0;
            return;
        }

        percentageComplete += progress;

        if(percentageComplete >= 100) {
            if (!slot.isEmpty()) {
                isChangeInternal = true;
                slot.take(1);
                getCraftedItemSlot().add(BlockAndItemRegister.getInstance().findItem(Ore.IronIngot.class),1);
                isChangeInternal = false;
            }
            // Keeps the overshoot for the next item: at 95 with progress 10 the total becomes 105,
            // then 5.
            percentageComplete -= 100;
            if(slot.isEmpty()) {
                percentageComplete = 0;
            }
        }
    }
}

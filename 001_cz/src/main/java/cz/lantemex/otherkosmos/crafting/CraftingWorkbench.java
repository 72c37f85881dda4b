/*
 * Base for crafting stations that owns a fixed number of input slots and one result slot that
 * users cannot change. It listens to every one of them, so the subclass's hasChanged runs on any
 * slot change, and each subclass decides how a change updates the result.
 */
package cz.lantemex.otherkosmos.crafting;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.gui.SlotListener;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.Position;

public abstract class CraftingWorkbench implements SlotListener {

    // crafting result slot
    private final ItemStack craftedItemSlot;

    // all slots from which crafting is executed
    private final Array<ItemStack> craftingSlots;

    // instance position
    protected Position position;

    public CraftingWorkbench (int numberOfSlots) {
        craftedItemSlot = new ItemStack();
        craftedItemSlot.setChangeableByUser(false);
        craftedItemSlot.addListener(this);

        craftingSlots = new Array<>(false, numberOfSlots, ItemStack.class);

        // Slots are added in index order, so getCraftingSlots().items lines up with the row-major
        // grid that CraftingManager.matches reads.
        for(int i = 0; i < numberOfSlots; i++) {
            ItemStack st = new ItemStack();
            st.addListener(this);
            craftingSlots.add(st);
        }
    }

    public Array<ItemStack> getCraftingSlots() {
        return craftingSlots;
    }

    public ItemStack getCraftedItemSlot() {
        return craftedItemSlot;
    }

    /**
     * Removes one item from each occupied input slot, which is the cost of a single craft; empty
     * slots are skipped.
     */
    public void TakeOneItemFromEachSlot() {
        for(ItemStack craftingStack : this.getCraftingSlots()) {
            if(craftingStack.getItem() != null && craftingStack.getStackSize() > 0) {
                craftingStack.take(1);
            }
        }
    }

    public void setPosition(Position position) {
        this.position = position;
    }
}

package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

/**
 * Inventory whose added items are always full stacks; the array keeps insertion order.
 */
public class CreativeInventory implements IInventory {

    /**
     * Items stored in the inventory
     */
    private final Array<ItemStack> inventorySlots;


    public CreativeInventory() {
        // Starts with no slots. add appends new ones rather than filling empty ones.
        this(0);
    }


    /**
     * Create inventory to hold items stacks defined by array.
     */
    public CreativeInventory(int inventorySize) {
        // Create new array
        inventorySlots = new Array<ItemStack>(true, inventorySize, ItemStack.class);

        // Fill the inventory with empty slots
        for (int i = 0; i < inventorySize; i++) {
            inventorySlots.add(new ItemStack());
        }
    }

    public void add(ItemInterface item) {
        if (item != null) {
            // Each item gets a new full stack, even when the item is already present; null is
            // ignored.
            ItemStack stack = new ItemStack(item, item.getMaxStackSize());
            inventorySlots.add(stack);
        }
    }

    @Override
    public Array<ItemStack> getAllItems() {
        // Returns the internal array itself, so changes made by the caller affect this inventory.
        return inventorySlots;
    }
}

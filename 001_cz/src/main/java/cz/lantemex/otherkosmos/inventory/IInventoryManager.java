package cz.lantemex.otherkosmos.inventory;

import cz.lantemex.otherkosmos.crafting.CraftingWorkbench;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;

/**
 * Routes items across the hotbar first and then the main inventory; whatever does not fit is
 * passed to throwItem.
 */
public abstract interface IInventoryManager {

    /**
     * Adds an item to the inventory. If the item does not fit into the holdable or main inventory,
     * the rest is passed to {@link #throwItem(ItemInterface, int)}.
     *
     * @param item  the item to add
     * @param count the number of items to add
     */
    public default void addItem(ItemInterface item, int count) {
        int rest = getHoldableInventory().store(item, count);
        if (rest > 0) {
            rest = getMainInventory().store(item, rest);
        }
        if (rest > 0) {
            throwItem(item, rest);
        }
    }

    /**
     * Withdraws count number of item.
     * 
     * @param item item to withdraw
     * @param count amount to be withdrawn
     * @throws IllegalStateException if all the given amount cannot be withdrawn (checked before with {@link #canWithdrawItem(ItemInterface, int)})
     */
    public default void withdrawItem(ItemInterface item, int count) throws IllegalStateException {
        // Checked in advance so that a shortage throws before anything is taken, and neither
        // inventory is left partly drained.
        if (!canWithdrawItem(item, count)) {
            throw new IllegalStateException("Unable to withdraw the requested number of items.");
        }

        int remaining = getHoldableInventory().withdraw(item, count);
        if (remaining > 0) {
            remaining = getMainInventory().withdraw(item, remaining);
        }

        // Reached only if the inventories change between the check and the withdrawal.
        if (remaining > 0) {
            throw new IllegalStateException("Unable to withdraw the requested number of items.");
        }
    }
    
    
    public default boolean canWithdrawItem(ItemInterface item, int count) {
        int remaining = getHoldableInventory().canWithdraw(item, count);
        if (remaining > 0) {
            remaining = getMainInventory().canWithdraw(item, remaining);
        }

        return remaining == 0;
    }

    /**
     *
     * @param index position in hotbar
     * @param count amount to be withdrawn
     */
    public default void removeHoldableItem(int index, int count) {
        // Takes the amount from the given hotbar slot, regardless of which item it holds.
        getHoldableInventory().withdraw(index, count);
    }

    /**
     * Handles items that did not fit into the inventory.
     *
     * @param item  item to be thrown
     * @param count item count
     */
    public abstract void throwItem(ItemInterface item, int count);

    /**
     *
     * @return items that can be held in hand
     */
    public abstract IInventory getHoldableInventory();

    /**
     *
     * @return main inventory
     */
    public abstract IInventory getMainInventory();

    /**
     *
     * @return wearable inventory
     */
    public abstract IInventory getWearableInventory();

    /**
     *
     * @return CraftingWorkbench instance for inventory items
     */
    public abstract CraftingWorkbench getInventoryWorkbench();

    /**
     * Sets the object instance that represents the hotbar inventory with per slot access to the items
     * it stores.
     *
     * @param inventory object representing the hotbar inventory
     */
    public abstract void setHoldableInventory(IInventory inventory);

    /**
     * Sets the object instance that represents the main inventory with per slot access to the items
     * it stores.
     *
     * @param inventory object representing the main inventory
     */
    public abstract void setMainInventory(IInventory inventory);

    /**
     * Sets the object instance that represents the wearable inventory with per slot access to the items
     * it stores.
     *
     * @param inventory object representing the wearable inventory
     */
    public abstract void setWearableInventory(IInventory inventory);

}

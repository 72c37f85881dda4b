/*
 * Holds the player's holdable, main and wearable inventories plus a crafting workbench it creates
 * itself, and supplies them to the default add and withdraw logic in IInventoryManager. Overflow
 * handed to throwItem is only written to the debug console, so items that fit nowhere are not
 * placed in the world here. The setters replace the inventory references without any checks.
 */
package cz.lantemex.otherkosmos.inventory;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.crafting.CraftingWorkbench;
import cz.lantemex.otherkosmos.crafting.PlayerInventoryCraftingWorkbench;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;

public class InventoryManager implements IInventoryManager {

    private IInventory holdableInventory;
    private IInventory mainInventory;
    private IInventory wearableInventory;
    private CraftingWorkbench inventoryWorkbench;
    
    public InventoryManager(IInventory holdableInventory, IInventory mainInventory, IInventory wearableInventory) {
        this.holdableInventory = holdableInventory;
        this.mainInventory = mainInventory;
        this.wearableInventory = wearableInventory;
        // The workbench is created here and has no setter, unlike the three inventories.
        inventoryWorkbench = new PlayerInventoryCraftingWorkbench();
    }

    @Override
    public void throwItem(ItemInterface item, int count) {
        GameFactory.getInstance().getDebug().console("Throwing item: " + item.getName() + ", amount: " + count);
    }

    @Override
    public IInventory getHoldableInventory() {
        return holdableInventory;
    }

    @Override
    public IInventory getMainInventory() {
        return mainInventory;
    }

    @Override
    public IInventory getWearableInventory() {
        return wearableInventory;
    }

    @Override
    public CraftingWorkbench getInventoryWorkbench() {
        return inventoryWorkbench;
    }

    @Override
    public void setHoldableInventory(IInventory inventory) {
        holdableInventory = inventory;

    }

    @Override
    public void setMainInventory(IInventory inventory) {
        this.mainInventory = inventory;
    }

    @Override
    public void setWearableInventory(IInventory inventory) {
        this.wearableInventory = inventory;

    }
}

/*
 * Main slot container (49 slots by default) that notifies InventoryListeners whenever a slot
 * changes. Each ItemStack registers this object as its SlotListener, so a change in any slot
 * reaches hasChanged and is passed to every listener. store and withdraw also fire a final
 * notification, so a single call can notify several times. The IInventory operations are
 * redeclared synchronized so lookup and mutation share this object's monitor.
 */
package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.gui.SlotListener;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class Inventory implements IInventory, SlotListener {

    private final Array<ItemStack> inventorySlots;

    private List<InventoryListener> inventoryListeners = new ArrayList<>();

    public Inventory() {
        this(9 * 5 + 4);
    }

    public Inventory(int inventorySize) {
        // Ordered, with capacity equal to the slot count, so the backing array holds exactly the
        // slots.
        this.inventorySlots = new Array(true, inventorySize, ItemStack.class);
        for (int i = 0; i < inventorySize; ++i) {
            ItemStack slot = new ItemStack();
            slot.addListener(this);
            this.inventorySlots.add(slot);
        }
    }
    
    /**
     * Compares items by reference, unlike the isSameItem match in slotsWithItem, and sums their
     * stack sizes; it returns 0 when nothing matches.
     */
    public synchronized int checkInventory(ItemInterface item) {
        int amount = 0;
        for(ItemStack slot : this.inventorySlots) {
            if(slot.getItem()==item) {
                amount += slot.getStackSize();
            }
        }
        return amount;
    }
    
    public synchronized void addInventoryListener(InventoryListener inventoryListener) {
        this.inventoryListeners.add(inventoryListener);
    }

    @Override
    public synchronized void onInventoryChange() {
        for (InventoryListener listener : this.inventoryListeners) {
            listener.onInventoryChanged(this);
        }
    }

    @Override
    public synchronized Array<ItemStack> getAllItems() {
        return inventorySlots;
    }

    @Override
    public synchronized void hasChanged(ItemStack slot) {
        onInventoryChange();
    }

	@Override
	public synchronized int withdraw(ItemInterface item, int amount) {
		return IInventory.super.withdraw(item, amount);
	}

	@Override
	public synchronized int canWithdraw(ItemInterface item, int amount) {
		return IInventory.super.canWithdraw(item, amount);
	}

	@Override
	public synchronized int store(ItemInterface item, int amount) {
		return IInventory.super.store(item, amount);
	}

	@Override
	public synchronized List<ItemStack> slotsWithItem(ItemInterface item) {
		return IInventory.super.slotsWithItem(item);
	}

	@Override
	public synchronized List<ItemStack> allEmptySlots() {
		return IInventory.super.allEmptySlots();
	}

	@Override
	public synchronized boolean isBlockInInventory(ItemInterface item) {
		return IInventory.super.isBlockInInventory(item);
	}

}

/*
 * Mutable slot contents that pair one item with a count, plus the GUI listeners told about
 * changes. A stack is empty when its item is null or its count is zero or less, and take resets
 * the item to null when the count reaches zero. add, take, clear and setSelected notify every
 * registered SlotListener. setItem, setStackSize, setStackSizeToMax and splitStack change state
 * without notifying. Many accessors are synchronized on the stack itself.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.gui.SlotListener;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;

public final class ItemStack {

    private int stackSize;
    private ItemInterface item;
    private boolean isSelected;
    private boolean canBeChangedByUser = true;
    /**
     * Created with the element class, so libGDX backs it with a SlotListener[] array.
     */
    private final Array<SlotListener> slotListeners = new Array<>(SlotListener.class);

    public ItemStack() {
        // The cast picks the ItemInterface overload, since a bare null would match both it and the
        // IBlock constructor.
        this((ItemInterface) null, 0);
    }

    public ItemStack(IBlock blockIn) {
        this(blockIn, 1);
    }

    public ItemStack(IBlock blockIn, int amount) {
        // Looks up the item registered for the block's class; blockIn must be non-null.
        this(BlockAndItemRegister.getInstance().getItemByBlock(blockIn.getClass()), amount);
    }

    public ItemStack(ItemInterface itemIn) {
        this(itemIn, 1);
    }

    /**
     * Vytvoří nový item stack
     */
    public ItemStack(ItemInterface itemIn, int amount) {
        this.item = itemIn;
        this.stackSize = amount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Nastaví stack na vybraný
     */
    public void setSelected(boolean selected) {
        this.isSelected = selected;
        notifyListeners();
    }

    /**
     * Povídá jestli tento stack může být změněn uživatelem (přetaživou, dvojklikem, atd.)
     */
    public boolean isChangeableByUser() {
        return canBeChangedByUser;
    }

    /**
     * Nastaví jestli tento stack může být změněn uživatelem
     *
     * @see #isChangeableByUser()
     */
    public void setChangeableByUser(boolean canBeChangedByUser) {
        this.canBeChangedByUser = canBeChangedByUser;
    }

    public synchronized ItemInterface getItem() {
        return item;
    }

    public synchronized void setItem(ItemInterface item) {
        this.item = item;
    }

    public synchronized int getStackSize() {
        return stackSize;
    }

    public synchronized void setStackSize(int stackSize) {
        this.stackSize = stackSize;
    }

    public void setStackSizeToMax() {
        // Needs a non-null item, otherwise getMaxStackSize throws NullPointerException.
        this.stackSize = item.getMaxStackSize();
    }

    public ItemStack splitStack(int amount) {
        // Clamps the request to the current count. With 4 held, splitStack(10) returns a stack of
        // 4 and leaves this one at 0, still referencing its item.
        amount = amount < this.stackSize ? amount : this.stackSize;
        ItemStack itemstack = new ItemStack(item, amount);
        this.stackSize -= amount;
        return itemstack;
    }

    public synchronized boolean isStackable() {
        return item.getMaxStackSize() > 1;
    }

    public synchronized boolean isEmpty() {
        return item == null || stackSize <= 0;
    }

    public boolean matches(ItemStack other) {
        // Compares item instances by reference, not with isSameItem, and needs at least as many
        // units: 5 apples matches 3 apples but not 6.
        return this.item == other.item && this.stackSize >= other.stackSize;
    }

    /**
     * @param item   předmět
     * @param amount počet
     * @return zmněnilo-li se něco
     */
    public synchronized boolean add(ItemInterface item, int amount) {
        // Accepts the item only when the stack has no item or already holds this exact instance.
        // The count is not checked against getMaxStackSize here.
        if (this.item != item && this.item != null) return false;
        this.item = item;
        this.stackSize += amount;
        notifyListeners();
        return true;
    }

    public synchronized boolean take(int amount) {
        // A non-positive amount succeeds without changing anything or notifying.
        if (amount <= 0) return true;
        if (this.stackSize >= amount) {
            this.stackSize -= amount;
            // Taking the last units also clears the item. From 5, take(5) leaves null:0, while
            // take(6) returns false and keeps 5.
            if (this.stackSize == 0) {
                this.item = null;
            }
            notifyListeners();
            return true;
        }
        return false;
    }

    public synchronized void clear() {
        this.item = null;
        this.stackSize = 0;
        notifyListeners();
    }

    /**
     * Re-entrancy flag, so a listener that changes this stack inside hasChanged does not start a
     * nested round of notifications.
     */
    private boolean notifyingListeners = false;

    public synchronized void notifyListeners() {
        if (notifyingListeners) return;
        notifyingListeners = true;
        try {
            // Iterates over a copy, so a listener may add or remove listeners during its callback.
            Array<SlotListener> listenersCopy = new Array<>(slotListeners);
            for (SlotListener slotListener : listenersCopy) slotListener.hasChanged(this);
        } finally {
            notifyingListeners = false;
        }
    }

    public synchronized ItemStack cpy() {
        // The copy keeps the same item reference and count but has no listeners, no selection flag
        // and the default user-changeable setting.
        return new ItemStack(item, stackSize);
    }

    public synchronized void addListener(SlotListener slotListener) {
        slotListeners.add(slotListener);
    }

    public synchronized void removeListener(SlotListener slotListener) {
        slotListeners.removeValue(slotListener, true);
    }

    @Override
    public String toString() {
        return "ItemStack[" +
                (item == null ? "null" : item.getName()) +
                ':' + stackSize +
                ']';
    }

}

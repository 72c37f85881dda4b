/*
 * Fixed four-slot equipment inventory with one slot per wearable type: helmet, chest, pants and
 * boots at indexes 0 to 3. The constructor fills every slot with an empty ItemStack, so later set
 * and index calls stay in range. storeWearableItem puts a single item into the slot for its type.
 * replaceWearableItemForDefault swaps a worn stack for the matching placeholder item. The getters
 * read each slot back as a Wearable.
 */
package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.Wearable;
import cz.lantemex.otherkosmos.inventory.Items.WearableType;

public class WearableInventory implements IInventory
{
    /**
     * Ordered libgdx Array with an initial capacity of 4. Slot order follows the index constants
     * below.
     */
    private final Array<ItemStack> inventorySlots;
    private final int inventorySize = 4;
    private final int HELMET_INDEX = 0;
    private final int CHEST_INDEX = 1;
    private final int PANTS_INDEX = 2;
    private final int BOOTS_INDEX = 3;

    public WearableInventory() 
    {
        inventorySlots = new Array<>(true, inventorySize, ItemStack.class);
        fillInventory();
    }

    @Override
    public Array<ItemStack> getAllItems()
    {
        return inventorySlots;
    }

    public void fillInventory()
    {
        for (int i = 0; i < inventorySize; i++) 
        {
            inventorySlots.add(new ItemStack());
        }
    }

    /**
     * Matches the stack by identity. The stack is removed and the placeholder for its type is
     * inserted at the same index, which keeps the size at four. For example, a PANTS stack at
     * index 2 becomes a single NoPants stack at index 2. A stack not held here changes nothing. A
     * non-Wearable item throws ClassCastException before the check is reached.
     */
    public void replaceWearableItemForDefault(ItemStack itemStack)
    {
        Wearable itemWearable = (Wearable) itemStack.getItem();
        WearableType wearableType = itemWearable.getWearableType();

        if (inventorySlots.contains(itemStack, true)) {
            int index = inventorySlots.indexOf(itemStack, true);
            inventorySlots.removeValue(itemStack, true);

            if (wearableType.equals(WearableType.HELMET)) {
                inventorySlots.insert(index, new ItemStack(
                    BlockAndItemRegister.getInstance().findItem(Wearable.Head.NoHelmet.class), 1));
            }
            if (wearableType.equals(WearableType.CHEST)) {
                inventorySlots.insert(index, new ItemStack(
                    BlockAndItemRegister.getInstance().findItem(Wearable.Chest.NoChest.class), 1));
            }
            if (wearableType.equals(WearableType.PANTS)) {
                inventorySlots.insert(index, new ItemStack(
                    BlockAndItemRegister.getInstance().findItem(Wearable.Legs.NoPants.class), 1));
            }
            if (wearableType.equals(WearableType.BOOTS)) {
                inventorySlots.insert(index, new ItemStack(
                    BlockAndItemRegister.getInstance().findItem(Wearable.Boots.NoBoots.class), 1));
            }
        }
    }

    /**
     * Overwrites the slot with a new stack of one, dropping whatever was there before. A type
     * outside the four is ignored.
     */
    public void storeWearableItem(Wearable item)
    {
        WearableType wearableType = item.getWearableType();
        
        if (wearableType.equals(WearableType.HELMET)) 
        {
            inventorySlots.set(HELMET_INDEX, new ItemStack(item, 1));
        }
        else if (wearableType.equals(WearableType.CHEST)) 
        {
            inventorySlots.set(CHEST_INDEX, new ItemStack(item, 1));
        }
        else if (wearableType.equals(WearableType.PANTS)) 
        {
            inventorySlots.set(PANTS_INDEX, new ItemStack(item, 1));
        }
        else if (wearableType.equals(WearableType.BOOTS)) 
        {
            inventorySlots.set(BOOTS_INDEX, new ItemStack(item, 1));
        }
    }


    /**
     * Each getter casts the slot's item, so it throws ClassCastException if that slot holds a
     * non-Wearable item.
     */
    public Wearable getHelmet()
    {
        return (Wearable) inventorySlots.get(HELMET_INDEX).getItem();
    }

    public Wearable getChest()
    {
        return (Wearable) inventorySlots.get(CHEST_INDEX).getItem();
    }

    public Wearable getPants()
    {
        return (Wearable) inventorySlots.get(PANTS_INDEX).getItem();
    }

    public Wearable getBoots()
    {
        return (Wearable) inventorySlots.get(BOOTS_INDEX).getItem();
    }
}

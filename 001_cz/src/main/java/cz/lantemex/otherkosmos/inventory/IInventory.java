/*
 * Supplies default slot logic for any inventory that exposes its slots as an Array of ItemStack:
 * finding slots that hold an item, checking amounts, storing, withdrawing, clearing and dropping.
 * Slots are matched with isSameItem, and a slot is empty when its item is null. store and the
 * item-based withdraw return the amount they could not handle and then call onInventoryChange,
 * which implementers override to react; the default only prints.
 */
package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.ItemThrow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public interface IInventory {

    Array<ItemStack> getAllItems();

    default boolean isBlockInInventory(ItemInterface item) {
        return !slotsWithItem(item).isEmpty();
    }

    default List<ItemStack> slotsWithItem(ItemInterface item) {
        List<ItemStack> retVal = new ArrayList<>();

        // iterates the backing array directly, so it can run inside other iterations of the same Array
        for (ItemStack stack : getAllItems().items) {
            if (stack.getItem() != null && stack.getItem().isSameItem(item)) {
                retVal.add(stack);
            }
        }

        return retVal;
    }

    default List<ItemStack> allEmptySlots() {
        // Streams the entire backing array rather than the first size elements, so implementations
        // must keep its length equal to the slot count or null entries would reach getItem.
        return Arrays.asList(getAllItems().items)
                .stream()
                .filter((slot) -> slot.getItem() == null).collect(Collectors.toList());
    }

    /**
     * Unlike the item-based withdraw, this index-based withdraw does not call onInventoryChange.
     */
    default void withdraw(int idx, int amount){
    	getAllItems().get(idx).take(amount);
    }
    
    /**
     * Drains matching stacks in slot order and returns what is left: with stacks of 3 and 5 and
     * amount 7, it takes 3 and then 4 and returns 0.
     */
    default int withdraw(ItemInterface item, int amount) {
        List<ItemStack> slots = slotsWithItem(item);
        for (ItemStack stack : slots) {
            if (amount <= 0) {
                break;
            }
            int stackSize = stack.getStackSize();
            int canWithdraw = Math.min(stackSize, amount);
            stack.take(canWithdraw);
            amount -= canWithdraw;
        }
       onInventoryChange();
        return amount;
    }
    
    /**
     * Same arithmetic without taking anything; a return of 0 means the full amount is present.
     */
    default int canWithdraw(ItemInterface item, int amount) {
    	  List<ItemStack> slots = slotsWithItem(item);
          for (ItemStack stack : slots) {
              if (amount <= 0) {
                  break;
              }

              int stackSize = stack.getStackSize();
              int canWithdraw = Math.min(stackSize, amount);
              amount -= canWithdraw;
          }
          return amount;
    }
    
    default void clearInventory(){
    	for (ItemStack stack : getAllItems()) {
    		stack.clear();
    	}
    }

    /**
     * Works in two passes, first topping up partial stacks to the item's max stack size and then
     * filling empty slots. With a max of 64, one stack of 60 and amount 100, it adds 4, then 64
     * and 32 to two empty slots and returns 0; with no empty slots it returns 96.
     */
    default int store(ItemInterface item, int amount) {
        Objects.requireNonNull(item);

        int maxSize = item.getMaxStackSize();
        List<ItemStack> slots = slotsWithItem(item);
        for (ItemStack stack : slots) {
            if (amount <= 0) {
                break;
            }
            int stackSize = stack.getStackSize();

            if (stackSize >= maxSize) {
                continue;
            }
            
            int canAdd = maxSize - stackSize;
            canAdd = Math.min(canAdd, amount);

            amount -= canAdd;
            stack.add(item, canAdd);
        }

        slots = allEmptySlots();
        for (ItemStack stack : slots) {
            if (amount <= 0) {
                break;
            }
            int canAdd = maxSize;
            canAdd = canAdd >= amount ? amount : canAdd;
            amount -= canAdd;

            stack.add(item, canAdd);
        }
        System.out.println("Store()IINVENTORY inventory changed");
        onInventoryChange();

        return amount;
    }
    
    default boolean isEmpty() {
        for(ItemStack item : this.getAllItems()) {
            if(item.getItem() != null) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Each non-empty stack is thrown whole, straight up from the given position, and then cleared.
     */
    default void dropAllItems(Vector3 deathPosition) {
        Array<ItemStack> items = getAllItems();
        for(ItemStack stack : items) {
            if(stack.getItem() != null) {
                Vector3 direction = new Vector3(0,1,0);
                ItemThrow.throwItem(stack.getItem(), deathPosition, direction, stack.getStackSize());
                stack.clear();
            }
        }
    }
    
    default void onInventoryChange() {
        System.out.println("Default on inventory change");
    }
}

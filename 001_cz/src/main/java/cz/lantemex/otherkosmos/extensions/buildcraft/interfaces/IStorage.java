package cz.lantemex.otherkosmos.extensions.buildcraft.interfaces;

import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;

/**
 * General storage abstraction.
 */
public interface IStorage {

    /**
     * Getter of stack size for storage.
     *
     * @return total amount of storage accumulation
     */
    int getStackSize();


    /**
     * Method for taking amount received in parameters from storage.
     *
     * @param amount to take
     */
    void takeStack(int amount);


    /**
     * Put amount of defined item within storage.
     *
     * @param storedItem of type ItemInterface
     * @param itemAmount value as int amount of items
     * @return int result of the store operation
     */
    int storeItem(ItemInterface storedItem, int itemAmount);


}

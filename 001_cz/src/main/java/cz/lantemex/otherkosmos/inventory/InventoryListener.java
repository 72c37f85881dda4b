/*
 * Callback that receives the Inventory whose slots just changed.
 */
package cz.lantemex.otherkosmos.inventory;

public interface InventoryListener {
    void onInventoryChanged(Inventory inventory);
}

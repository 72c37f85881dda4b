/*
 * Persists a single inventory slot as one row: the item's name, its stack size, the slot number
 * and a link to the inventory type the slot belongs to. The ItemStack constructor and setInventory
 * fill the row with the same logic.
 */
package cz.lantemex.otherkosmos.dal.models;

import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

@Entity
public class InventoryModel extends BaseOrmEntity  {
    private String ItemID;
    private int Stack;
    private int SlotID;
    @OneToOne
    private InventoryTypeModel inventoryType;
    public InventoryModel() { }
    /**
     * charModel is accepted but not stored.
     */
    public InventoryModel(String ItemID, int Stack, int SlotID, InventoryTypeModel type, CharacterModel charModel) {
        this.ItemID = ItemID;
        this.Stack = Stack;
        this.SlotID = SlotID;
        this.inventoryType = type;
    }
    public InventoryModel(ItemStack item, int SlotID, InventoryTypeModel type) {
        // Slot and type are set on both branches. Only the item name and stack size depend on
        // whether the stack holds an item, and an empty one stores null and 0.
        if(item.getItem() != null) {
            this.ItemID = item.getItem().getName();
            this.Stack = item.getStackSize();
            this.SlotID = SlotID;
            this.inventoryType = type;
        }else{
            this.ItemID = null;
            this.Stack = 0;
            this.SlotID = SlotID;
            this.inventoryType = type;
        }

    }
    public void setInventory(ItemStack item, int SlotID, InventoryTypeModel type) {
        // Same logic as the ItemStack constructor, so an existing row can be refilled in place.
        if(item.getItem() != null) {
            this.ItemID = item.getItem().getName();
            this.Stack = item.getStackSize();
            this.SlotID = SlotID;
            this.inventoryType = type;
        }else{
            this.ItemID = null;
            this.Stack = 0;
            this.SlotID = SlotID;
            this.inventoryType = type;
        }
    }
    public int getSlotID(){
        return this.SlotID;
    }
    public String getItemID(){
        return this.ItemID;
    }
    public int getStack(){
        return this.Stack;
    }
    public InventoryTypeModel getType(){return this.inventoryType;}
}

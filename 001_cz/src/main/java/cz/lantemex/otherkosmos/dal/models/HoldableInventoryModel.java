/*
 * Persists the nine held slots of a character as flat pairs of fields, each pair holding an item
 * name and a stack size. It has a one-to-one link to its CharacterModel. setInventory copies a
 * libGDX Array of ItemStacks into these pairs by index, so slot i always maps to ItemIDi and
 * Stacki.
 */
package cz.lantemex.otherkosmos.dal.models;

import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

@Entity
public class HoldableInventoryModel extends BaseOrmEntity  {
    /**
     * The item is kept only by its name, and an empty slot has a null name with a stack of 0.
     */
    public String ItemID0;
    public int Stack0;
    public String ItemID1;
    public int Stack1;
    public String ItemID2;
    public int Stack2;
    public String ItemID3;
    public int Stack3;
    public String ItemID4;
    public int Stack4;
    public String ItemID5;
    public int Stack5;
    public String ItemID6;
    public int Stack6;
    public String ItemID7;
    public int Stack7;
    public String ItemID8;
    public int Stack8;
    /**
     * Each holdable inventory belongs to exactly one character.
     */
    @OneToOne
    private CharacterModel charModel;
    public HoldableInventoryModel() { }
    public HoldableInventoryModel(CharacterModel charModel) {
        this.charModel = charModel;
    }

    /**
     * items must hold at least nine entries or get fails; empty slots clear the previously stored
     * values.
     */
    public void setInventory(Array<ItemStack> items) {
        // For each of indexes 0 to 8, a filled slot copies the item's name and stack size. A slot
        // holding 12 of an item at index 3 sets ItemID3 to that name and Stack3 to 12. An empty
        // slot writes null and 0. Entries after index 8 are never read.
        if(items.get(0).getItem() != null) {
            this.ItemID0 = items.get(0).getItem().getName();
            this.Stack0 = items.get(0).getStackSize();
        } else {
            this.ItemID0 = null;
            this.Stack0 = 0;
        }
        if(items.get(1).getItem() != null) {
            this.ItemID1 = items.get(1).getItem().getName();
            this.Stack1 = items.get(1).getStackSize();
        } else {
            this.ItemID1 = null;
            this.Stack1 = 0;
        }
        if(items.get(2).getItem() != null) {
            this.ItemID2 = items.get(2).getItem().getName();
            this.Stack2 = items.get(2).getStackSize();
        } else {
            this.ItemID2 = null;
            this.Stack2 = 0;
        }
        if(items.get(3).getItem() != null) {
            this.ItemID3 = items.get(3).getItem().getName();
            this.Stack3 = items.get(3).getStackSize();
        } else {
            this.ItemID3 = null;
            this.Stack3 = 0;
        }
        if(items.get(4).getItem() != null) {
            this.ItemID4 = items.get(4).getItem().getName();
            this.Stack4 = items.get(4).getStackSize();
        } else {
            this.ItemID4 = null;
            this.Stack4 = 0;
        }
        if(items.get(5).getItem() != null) {
            this.ItemID5 = items.get(5).getItem().getName();
            this.Stack5 = items.get(5).getStackSize();
        } else {
            this.ItemID5 = null;
            this.Stack5 = 0;
        }
        if(items.get(6).getItem() != null) {
            this.ItemID6 = items.get(6).getItem().getName();
            this.Stack6 = items.get(6).getStackSize();
        } else {
            this.ItemID6 = null;
            this.Stack6 = 0;
        }
        if(items.get(7).getItem() != null) {
            this.ItemID7 = items.get(7).getItem().getName();
            this.Stack7 = items.get(7).getStackSize();
        } else {
            this.ItemID7 = null;
            this.Stack7 = 0;
        }
        if(items.get(8).getItem() != null) {
            this.ItemID8 = items.get(8).getItem().getName();
            this.Stack8 = items.get(8).getStackSize();
        } else {
            this.ItemID8 = null;
            this.Stack8 = 0;
        }
    }
}

/*
 * Shows a wearable inventory as a square grid of draggable 40-pixel slots. Each slot is bound to
 * the inventory's own ItemStack. The side length is the integer square root of the item count, and
 * slots are registered with DragAndDrop as both sources and targets. The inventory is cast to
 * WearableInventory first, so any other IInventory type fails with a ClassCastException.
 */
package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.WearableInventory;

public class GearInventorySlots extends GeneralSlots {
    private IInventory inventory;
    private WearableInventory itemInventory;
    private int dimension;

    public GearInventorySlots(Stage stage, IInventory inventory, DragAndDrop dragAndDrop, float paddings) {
        super((int) Math.sqrt(inventory.getAllItems().size), (int) Math.sqrt(inventory.getAllItems().size));
        // The cast happens before any field is set, so a non-wearable inventory stops construction
        // here.
        this.itemInventory = ((WearableInventory) inventory);
        setupGearInventory();

        this.inventory = inventory;
        this.dimension = (int) Math.sqrt(inventory.getAllItems().size);
        this.slotsTable.defaults().space(paddings);

        Array<ItemStack> inventorySlots = inventory.getAllItems();

        // Sixteen items give dimension 4, with new rows at i = 0, 4, 8 and 12. Items beyond
        // dimension squared get no slot.
        for (int i = 0; i < dimension * dimension; i++) {
            if (i % (dimension) == 0) {
                this.slotsTable.row();
            }
            SlotActor slotActor = new SlotActor(stage, SkinManager.getActiveSkin(), inventorySlots.get(i));
            dragAndDrop.addSource(new SlotSource(slotActor));
            dragAndDrop.addTarget(new SlotTarget(slotActor));
            slotsTable.add(slotActor).size(40);

        }
        //Spacer after blocks
        slotsTable.defaults().space(paddings);
        slotsTable.pack();
        slotsTable.invalidate();
        pack();
    }

    //TODO REFACTOR : Nunimplemented
    private void setupGearInventory() {
    }


    /**
     * Reads through to the inventory on each call rather than returning anything kept by this
     * table.
     */
    public Array<ItemStack> getGearInventory() {
        return inventory.getAllItems();
    }
}

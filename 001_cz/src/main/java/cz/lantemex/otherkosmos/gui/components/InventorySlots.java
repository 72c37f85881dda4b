/*
 * Shows an inventory as a square grid of 40-pixel slots bound to its ItemStacks. Each slot is
 * registered with the shared DragAndDrop as both a source and a target. The side length is the
 * integer square root of getAllItems().size. For example, 20 items give a 4x4 grid, and the last
 * four items are not shown.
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

public class InventorySlots extends GeneralSlots {
    private IInventory inventory;
    private int dimension;

    public InventorySlots(Stage stage, IInventory inventory, DragAndDrop dragAndDrop, float paddings) {
        super((int) Math.sqrt(inventory.getAllItems().size), (int) Math.sqrt(inventory.getAllItems().size));
        this.inventory = inventory;
        this.dimension = (int) Math.sqrt(inventory.getAllItems().size);
        // The spacing default is set before the slots are added, so every new cell picks it up.
        this.slotsTable.defaults().space(paddings);

        Array<ItemStack> inventorySlots = inventory.getAllItems();

        for (int i = 0; i < dimension * dimension; i++) {
            // A new row starts whenever i is a multiple of the dimension.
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

}

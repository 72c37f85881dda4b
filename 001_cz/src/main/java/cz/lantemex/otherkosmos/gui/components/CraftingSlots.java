/*
 * Lays out a workbench's crafting grid as slot actors bound to the workbench's own ItemStacks,
 * plus one result slot. The grid side is the integer square root of the slot count, so a 9-slot
 * workbench gives a 3x3 grid. Each grid slot is registered with DragAndDrop as both a source and a
 * target. The result slot is only a source, through SlotSourceCraftingResult, which also receives
 * the workbench. The two-int GeneralSlots constructor is used, so slotsArray is left empty and
 * getSlots returns no slots for this grid.
 */
package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.crafting.CraftingWorkbench;
import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotSourceCraftingResult;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

public class CraftingSlots extends GeneralSlots {
    private DragAndDrop dragAndDrop;
    private int dimension;
    private Array<ItemStack> craftingSlots;

    public Array<ItemStack> getCraftingSlots() {
        return craftingSlots;
    }

    public CraftingSlots(Stage stage, CraftingWorkbench craftingWorkbench, DragAndDrop dragAndDrop, float paddings) {
        // The grid is sized from the square root truncated to int, so a slot count that is not a
        // perfect square loses its extra slots.
        super((int) Math.sqrt(craftingWorkbench.getCraftingSlots().size), (int) Math.sqrt(craftingWorkbench.getCraftingSlots().size));


        this.dimension = (int) Math.sqrt(craftingWorkbench.getCraftingSlots().size);
        this.dragAndDrop = dragAndDrop;
        this.slotsTable.defaults().space(paddings);
        craftingSlots = craftingWorkbench.getCraftingSlots();
        // With dimension 3, new rows start at i = 0, 3 and 6. With 10 slots, dimension is still 3
        // and the tenth slot gets no actor.
        for (int i = 0; i < dimension * dimension; i++) {
            if (i % (dimension) == 0) {
                this.slotsTable.row();
            }
            SlotActor s = new SlotActor(stage, SkinManager.getActiveSkin(), craftingSlots.get(i));
            dragAndDrop.addSource(new SlotSource(s));
            dragAndDrop.addTarget(new SlotTarget(s));
            slotsTable.add(s).size(40);

        }
        //Spacer after blocks
        slotsTable.defaults().space(paddings);
        slotsTable.pack();
        slotsTable.invalidate();
        // The result slot is never added as a drop target, so items cannot be dragged into it.
        SlotActor slotActor = new SlotActor(stage, SkinManager.getActiveSkin(), craftingWorkbench.getCraftedItemSlot());
        dragAndDrop.addSource(new SlotSourceCraftingResult(slotActor, craftingWorkbench));
        // An empty 40-pixel cell separates the grid from the result slot.
        add().size(40);
        add(slotActor).size(40);
        pack();
    }
}

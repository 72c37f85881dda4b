/*
 * Lays out a hotbar with a name label on the top row and, below it, one 40-unit slot for each item
 * stack of the given inventory. Each stack reports its changes to a listener. For the selected
 * stack, that listener shows the held item's name, or clears the label when the stack is empty.
 * Each slot is registered with the shared DragAndDrop as both a source and a target. A right-click
 * moves the slot's whole stack into the main inventory of the game-wide inventory manager.
 */
package cz.lantemex.otherkosmos.gui.inventory;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

public class HoldableInventoryActor extends Table implements LayoutComponent {
    private Label selectedItemName = null;

    public HoldableInventoryActor(Stage uiStage,
                                  IInventory inventory,
                                  DragAndDrop slotDropper,
                                  Skin skin) {
        selectedItemName = new Label("", skin.get(Label.LabelStyle.class));
        // The colspan equals the number of stacks, so the label stretches across the whole row of
        // slots beneath it.
        add(selectedItemName).colspan(inventory.getAllItems().size);
        row();
        for (ItemStack slot : inventory.getAllItems()) {
            SlotActor slotActor = new SlotActor(uiStage, skin, slot);
            // Only the selected stack updates the label; changes to any other stack are ignored.
            slot.addListener((changedSlot) -> {
                if (changedSlot.isSelected()) {
                    ItemInterface heldItem = changedSlot.getItem();
                    if (heldItem != null) {
                        selectedItemName.setText(heldItem.getName());
                    } else {
                        selectedItemName.setText("");
                    }
                }
            });
            slotDropper.addSource(new SlotSource(slotActor));
            slotDropper.addTarget(new SlotTarget(slotActor));
            add(slotActor).size(40f);
            slotActor.addListener(new ClickListener(Input.Buttons.RIGHT) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (slotActor.getItemStack().getItem() != null) {
                        // The item and the full stack size are read and stored before take empties
                        // the slot, so the values passed to store still describe the original
                        // stack.
                        GameFactory.getInstance().getInventoryManager().getMainInventory().store(slotActor.getItemStack().getItem(), slotActor.getItemStack().getStackSize());
                        slotActor.getItemStack().take(slotActor.getItemStack().getStackSize());
                    }
                }
            });
        }
        // Transform is enabled so the whole table can be scaled or rotated as one group.
        setTransform(true);
        pack();
    }

    public Actor getActor() {
        return this;
    }

    public String getIconName() {
        return "actor_hotbar";
    }
}

/*
 * Builds a fixed, titled window with a close button that fires the given hiding listener, and an
 * inventory slot grid set between two 10-unit spacer rows. The window sizes itself to its content
 * and adds itself to the stage.
 */
package cz.lantemex.otherkosmos.extensions.bows.actor;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.gui.components.InventorySlots;
import cz.lantemex.otherkosmos.inventory.IInventory;

public class DispenserStorageActor extends Window {
    public DispenserStorageActor(Stage stage, IInventory inventory, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String name) {
        super(name, skin);
        Button closeButton = new TextButton("X", skin);
        closeButton.addListener(hidingListener);

        // The button is as wide and tall as the title bar's top padding, so it fits inside the
        // bar.
        getTitleTable().add(closeButton).size(getPadTop(), getPadTop());
        setMovable(false);
        defaults().space(5f);
        row();
        add().size(0, 10);
        row().align(Align.center);
        InventorySlots inventorySlots = new InventorySlots(stage, inventory, dragAndDrop, 5f);
        add(inventorySlots);
        row();
        add().size(0, 10);
        // Packing must come before the window goes on the stage so that it shows at its fitted
        // size.
        this.pack();
        stage.addActor(this);
    }
}

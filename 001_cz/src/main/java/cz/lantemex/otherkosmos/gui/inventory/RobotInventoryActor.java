/*
 * Builds a fixed robot inventory window holding a single slot grid for the given inventory, with
 * 5-unit cell spacing and an "X" title-bar button that runs the caller's hiding listener. The
 * window is visible and added to the stage as soon as it is constructed, and pack sizes it to fit
 * its grid.
 */
package cz.lantemex.otherkosmos.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.gui.components.InventorySlots;
import cz.lantemex.otherkosmos.inventory.IInventory;

public class RobotInventoryActor extends Window {
    private Button closeButton;
    private IInventory inventory;
    private InventorySlots inventorySlots;

    public RobotInventoryActor(Stage stage, IInventory inventory, DragAndDrop dropper, Skin skin, ClickListener hidingListener) {
        super("Robots inventory", skin);
        this.inventory = inventory;
        this.defaults().space(5f);

        this.closeButton = new TextButton("X", skin);
        closeButton.addListener(hidingListener);
        this.getTitleTable().add(closeButton).size(this.getPadTop(), this.getPadTop());

        this.setVisible(true);
        this.setMovable(false);

        // The grid joins the shared DragAndDrop so items can be dragged to and from other grids.
        inventorySlots = new InventorySlots(stage, inventory, dropper, 5f);

        this.add(inventorySlots);

        this.pack();
        stage.addActor(this);

    }

}

/*
 * Builds a fixed, non-movable storage window that shows one or two inventories as slot grids and
 * adds itself to the given stage as soon as it is constructed. Both constructors put an "X" button
 * in the title bar and wire it to the caller's hiding listener, so closing is handled outside this
 * class. The slot grids share the caller's DragAndDrop, which lets items be dragged between this
 * window and any other grid registered on it.
 */
package cz.lantemex.otherkosmos.gui.inventory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.gui.components.InventorySlots;
import cz.lantemex.otherkosmos.inventory.IInventory;

public class ChestInventoryActor extends Window implements LayoutComponent {
    private Button closeButton;
    private IInventory firstInventory;
    private IInventory secondInventory;
    private InventorySlots firstChest;
    private InventorySlots secondChest;

    public ChestInventoryActor(Stage stage, IInventory inventory, DragAndDrop dropper, Skin skin, ClickListener hidingListener) {
        super("Storage Chest", skin);
        this.firstInventory = inventory;

        this.closeButton = new TextButton("X", skin);
        closeButton.addListener(hidingListener);
        // The close button is a square whose side equals the window's top padding, so it sits
        // within the title strip.
        this.getTitleTable().add(closeButton).size(this.getPadTop(), this.getPadTop());

        this.setMovable(false);
        this.firstChest = new InventorySlots(stage, inventory, dropper, 5f);

        this.setVisible(true);
        this.add(firstChest);
        System.out.println("Chest Actor Children: " + firstChest.getChildren().size);
        // pack must come after the slots are added so that the window is sized to fit them.
        this.pack();
        stage.addActor(this);
        System.out.println("UI Inventory check: " + firstInventory.getAllItems().size + " items found in object " + firstInventory.hashCode());
    }

    public ChestInventoryActor(Stage uiStage, IInventory inventory1, IInventory inventory2, DragAndDrop dropper, Skin baseSkin, ClickListener hidingListener) {
        super("Storage Chest", baseSkin);
        // Adds 5-unit spacing between cells in this variant only; the single-inventory constructor
        // keeps the default spacing.
        this.defaults().space(5f);

        this.closeButton = new TextButton("X", baseSkin);
        closeButton.addListener(hidingListener);
        this.getTitleTable().add(closeButton).size(this.getPadTop(), this.getPadTop());

        this.setVisible(true);
        this.setMovable(false);

        this.firstInventory = inventory1;
        this.firstChest = new InventorySlots(uiStage, firstInventory, dropper, 5f);

        // The second inventory is optional: when it is null, no second grid is built and
        // secondInventory stays null.
        if (inventory2 != null) {
            this.secondInventory = inventory2;
            this.secondChest = new InventorySlots(uiStage, inventory2, dropper, 5f);
            this.add(secondChest);
        }
        this.add(firstChest);
        this.add(secondChest);
        this.pack();
        uiStage.addActor(this);

    }

    public Actor getActor() {
        return this;
    }

    public String getIconName() {
        return "actor-chest";
    }
}

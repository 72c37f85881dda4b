/*
 * Builds the hidden, non-movable player inventory window in three columns: the main inventory
 * grid, a 40-unit blank cell, and either the workbench crafting grid or a recipe view.
 * changeComponent rebuilds the wrapper table and swaps the right-hand panel, using the crafting
 * grid's visibility flag as the record of which panel is shown. All grids share the caller's
 * DragAndDrop so items can move between them.
 */
package cz.lantemex.otherkosmos.gui.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.gui.components.CraftingRecipeActor;
import cz.lantemex.otherkosmos.gui.components.CraftingSlots;
import cz.lantemex.otherkosmos.gui.components.InventorySlots;
import cz.lantemex.otherkosmos.inventory.IInventoryManager;

public class PlayerInventoryActor extends Window {
    private Button recipeButton;
    private IInventoryManager inventoryManager;
    private Skin skin;
    private Table wrapper;
    private InventorySlots inventoryTable;
    private CraftingSlots craftingTable;
    private CraftingRecipeActor recipeTable;

    public PlayerInventoryActor(Stage uiStage, IInventoryManager inventoryManager, DragAndDrop slotDropper, Skin skin) {
        super("Inventory", skin);
        this.skin = skin;
        this.inventoryManager = inventoryManager;
        inventoryTable = new InventorySlots(uiStage, inventoryManager.getMainInventory(), slotDropper, 8f);
        craftingTable = new CraftingSlots(uiStage, inventoryManager.getInventoryWorkbench(), slotDropper,3f);
        wrapper = new Table();
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                changeComponent();
                // This check runs after changeComponent has flipped the flag, so white marks the
                // crafting grid as shown and red marks the recipe view.
                if (craftingTable.isVisible()) {
                    recipeButton.setColor(Color.WHITE);
                } else {
                    recipeButton.setColor(Color.RED);
                }
            }
        };
        recipeButton = new TextButton("?", skin);
        recipeButton.addListener(listener);
        recipeButton.setDisabled(true);
        recipeTable = new CraftingRecipeActor(uiStage, skin, slotDropper);
        setMovable(false);
        wrapper.add(inventoryTable);
        wrapper.add().size(40f);
        wrapper.add(craftingTable);
        wrapper.pack();
        add(wrapper);
        pack();
        // The window starts hidden, so callers must make it visible before it appears.
        setVisible(false);
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        // Clipping is on only while this window draws, so its children are cut to its bounds, and
        // it is switched off again afterwards.
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }

    public void changeComponent() {
        // Clearing and re-adding keeps the column order fixed: inventory, spacer, then the swapped
        // panel.
        wrapper.clearChildren();
        wrapper.add(inventoryTable);
        wrapper.add().size(40f);
        // Actors start out visible, so the first call hides the crafting grid and shows the recipe
        // view, and the next call reverses this.
        if (craftingTable.isVisible()) {
            craftingTable.setVisible(false);
            wrapper.add(recipeTable);
        } else {
            craftingTable.setVisible(true);
            wrapper.add(craftingTable);
        }
        wrapper.pack();
    }

}

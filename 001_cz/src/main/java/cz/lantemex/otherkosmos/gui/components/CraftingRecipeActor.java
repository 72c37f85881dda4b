/*
 * A table with one recipe slot on top and a 3x3 grid of empty slots below. The recipe slot is
 * registered with the shared DragAndDrop as both a source and a target, so an item can be dragged
 * into it or out of it. Clicking the slot runs update, which scans CraftingManager's recipes. For
 * each recipe whose item is the same instance as the slot's item, update adds one of that item to
 * every grid slot.
 */
package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.ObjectMap;

import cz.lantemex.otherkosmos.crafting.CraftingManager;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.items.Bone;

//TODO REFACTOR: ALL
public class CraftingRecipeActor extends Table {
    GeneralSlots slots;
    SlotActor recipeSlot;

    public CraftingRecipeActor(final Stage stage, final Skin skin, DragAndDrop dragAndDrop) {
        super(skin);

        // GeneralSlots builds nine empty 40-pixel slots spaced 5 pixels apart.
        slots = new GeneralSlots(stage, 3, 3, 5f);

        // The slot is built around a Bone item and then cleared, so it starts empty.
        recipeSlot = new SlotActor(stage, skin, new ItemStack(BlockAndItemRegister.getInstance().findItem(Bone.class)));
        recipeSlot.getItemStack().clear();
        dragAndDrop.addTarget(new SlotTarget(recipeSlot));
        dragAndDrop.addSource(new SlotSource(recipeSlot));

        recipeSlot.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                update();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }
        });

        add(recipeSlot).size(40);
        row();
        add(slots);
        pack();
    }


    public void update() {
        // update depends only on the recipe slot's current item; the grid's contents are not
        // cleared first, so each click adds more.
        ObjectMap<String, ItemStack> recipes = CraftingManager.getInstance().getRecipes();

        for (ItemStack itemStack : recipes.values()) {
            // Prints each recipe's item name to standard output on every click.
            System.out.println(itemStack.getItem().getName());
            // Items match only by reference (==), not by equals.
            if (itemStack.getItem() == recipeSlot.getItemStack().getItem()) {
                for (SlotActor slot : slots.getSlots()) {
                    // One matching recipe adds one item to each of the nine grid slots per click.
                    slot.getItemStack().add(itemStack.getItem(), 1);
                }
            }


        }

    }
}

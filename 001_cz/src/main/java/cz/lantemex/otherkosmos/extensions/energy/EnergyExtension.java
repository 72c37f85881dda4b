/*
 * Static setup hooks for the energy extension, kept apart so the game can call each one at its own
 * stage. They supply the block initializer and add two hidden HUD actors to the stage, registered
 * under their item classes. The multimeter actor is also handed to the multimeter item. They tie
 * electric furnace blocks to a workbench and its inventory actor.
 */
package cz.lantemex.otherkosmos.extensions.energy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.BlockInitializer;
import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.crafting.CraftingWorkbenchesController;
import cz.lantemex.otherkosmos.extensions.energy.block.EnergyBlockBundle;
import cz.lantemex.otherkosmos.extensions.energy.block.crafting.ElectricFurnaceWorkbench;
import cz.lantemex.otherkosmos.extensions.energy.block.types.ElectricFurnaceBlock;
import cz.lantemex.otherkosmos.extensions.energy.gui.MultimeterActor;
import cz.lantemex.otherkosmos.extensions.energy.gui.ValueAdjustActor;
import cz.lantemex.otherkosmos.extensions.energy.items.EnergyItems;
import cz.lantemex.otherkosmos.extensions.energy.items.MultimeterItem;
import cz.lantemex.otherkosmos.extensions.energy.items.ValueAdjustItem;
import cz.lantemex.otherkosmos.gui.crafting.FurnaceWorkbenchActor;

import java.util.Map;

public class EnergyExtension {
    public static BlockInitializer getBlockInitializer() {
        return new EnergyBlockBundle();
    }

    /**
     * Both actors start invisible. hudComponents maps the item class to its actor, so a later put
     * for the same class replaces the earlier entry.
     */
    public static void setupUi(Stage stage, Skin skin, Map<Class<? extends IdentifiableElement>, Actor> hudComponents ) {
        MultimeterActor multimeterActor = new MultimeterActor(skin);
        multimeterActor.setVisible(false);
        stage.addActor(multimeterActor);
        hudComponents.put(MultimeterItem.class, multimeterActor);

        // TODO: Find neater way
        if (EnergyItems.getInstance().multimeter instanceof MultimeterItem) {
            ((MultimeterItem)EnergyItems.getInstance().multimeter).setMultimeterActor(multimeterActor);
        }

        ValueAdjustActor valueAdjustActor = new ValueAdjustActor(skin);
        valueAdjustActor.setVisible(false);
        stage.addActor(valueAdjustActor);
        hudComponents.put(ValueAdjustItem.class, valueAdjustActor);
    }

    public static void setupInventory(Stage stage, Skin skin, DragAndDrop dragAndDrop, ClickListener closeInventoryListener) {
        // The second argument creates the workbench for the block. The lambda builds its furnace
        // actor from the stage, skin, drag-and-drop and close listener captured here. Building
        // that actor also marks the world's player as being in the inventory.
        CraftingWorkbenchesController.registerWorkbenchForBlockType(
                ElectricFurnaceBlock.class,
                ElectricFurnaceWorkbench::new,
                wb -> {
                    FurnaceWorkbenchActor actor = new FurnaceWorkbenchActor(
                            stage, (ElectricFurnaceWorkbench) wb, dragAndDrop, skin, closeInventoryListener);
                    GameFactory.getInstance().getWorld().getPlayer().setInInventory(true);
                    return actor;
                });
    }
}

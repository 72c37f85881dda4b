/*
 * Workbench actor for AutomaticCraftingTableSimulation that hands every argument unchanged to
 * CraftingStorageSimulationActor. That base builds the storage view, the crafting popup it creates
 * on first use and, when hasProgressBar is true, a crafting progress bar.
 */
package cz.lantemex.otherkosmos.extensions.engineering.actor;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.extensions.engineering.simulation.AutomaticCraftingTableSimulation;

public class AutomaticCraftingTableWorkbenchActor extends CraftingStorageSimulationActor {

    public AutomaticCraftingTableWorkbenchActor(Stage stage, AutomaticCraftingTableSimulation sim, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title, boolean isSorter,
            boolean hasProgressBar) {
        super(stage, sim, dragAndDrop, skin, hidingListener, title, isSorter, hasProgressBar);
    }
}

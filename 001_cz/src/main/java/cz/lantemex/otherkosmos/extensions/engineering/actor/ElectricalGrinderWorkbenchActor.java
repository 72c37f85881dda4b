package cz.lantemex.otherkosmos.extensions.engineering.actor;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.extensions.engineering.simulation.CraftingStorageSimulation;

/**
 * Workbench actor for a generic CraftingStorageSimulation that passes all its arguments unchanged
 * to CraftingStorageSimulationActor. That base provides the storage view, the crafting popup and
 * the optional crafting progress bar.
 */
public class ElectricalGrinderWorkbenchActor extends CraftingStorageSimulationActor {

    public ElectricalGrinderWorkbenchActor(Stage stage, CraftingStorageSimulation sim, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title, boolean isSorter,
            boolean hasProgressBar) {
        super(stage, sim, dragAndDrop, skin, hidingListener, title, isSorter, hasProgressBar);
    }

}

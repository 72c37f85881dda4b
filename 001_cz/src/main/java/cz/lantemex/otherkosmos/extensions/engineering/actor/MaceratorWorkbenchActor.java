package cz.lantemex.otherkosmos.extensions.engineering.actor;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.extensions.engineering.simulation.MaceratorSimulation;

/**
 * Workbench actor for MaceratorSimulation that forwards every argument to
 * CraftingStorageSimulationActor. That base builds the storage view, the crafting popup and, when
 * hasProgressBar is true, the crafting progress bar.
 */
public class MaceratorWorkbenchActor extends CraftingStorageSimulationActor {

    public MaceratorWorkbenchActor(Stage stage, MaceratorSimulation storageSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title, boolean IsSorter,
            boolean hasProgressBar) {
        super(stage, storageSimulation, dragAndDrop, skin, hidingListener, title, IsSorter, hasProgressBar);
    }
}

/*
 * Shows a pipe storage simulation in the shared storage window with nothing added. The transfer
 * buttons, input slot, progress bar and per-frame refresh all come from StorageSimulationActor.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.actors.storages;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.PipeStorageSimulation;

public class PumpStorageActor extends StorageSimulationActor{
    public PumpStorageActor(Stage stage, final PipeStorageSimulation storageSimulation, DragAndDrop dragAndDrop, final Skin skin, ClickListener hidingListener, String title, Boolean isSorter) {
        super(stage, storageSimulation, dragAndDrop, skin, hidingListener, title, isSorter);
    }
}

/*
 * Gives MaterialStorageSimulationActor a subclass in the actor package with no added behaviour;
 * its one constructor forwards every argument unchanged to the parent.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild.actor;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.MaterialStorageSimulation;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.storage.MaterialStorageSimulationActor;

public class MaterialStorageActor extends MaterialStorageSimulationActor {	

	/**
	 * Stage, storage simulation, drag-and-drop, skin, hiding listener and title are forwarded in
	 * the same order.
	 */
	public MaterialStorageActor(Stage stage, MaterialStorageSimulation storageSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title) {
		super(stage, storageSimulation, dragAndDrop, skin, hidingListener, title);
	}
}

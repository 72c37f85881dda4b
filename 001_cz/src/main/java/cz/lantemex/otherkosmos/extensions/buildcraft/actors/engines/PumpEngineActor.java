/*
 * Declares a window type for a pump engine that currently adds nothing to EngineSimulationActor.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.actors.engines;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.engines.EngineSimulation;

/**
 * @see EngineSimulationActor
 *
 * Not yet implemented
 */
public class PumpEngineActor extends EngineSimulationActor {

    /**
     * Passes every argument through unchanged, so a pump window gets the same layout, controls and
     * fuel slot as the base engine window.
     */
    public PumpEngineActor(Stage stage, EngineSimulation engineSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title) {
        super(stage, engineSimulation, dragAndDrop, skin, hidingListener, title);
    }
}

/*
 * Turbine window whose body is one label showing the simulation's current energy.
 */
package cz.lantemex.otherkosmos.gui.crafting;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public class TurbineWorkbenchActor extends TransformSimulationWorkbenchActor {
    private Label infoL;

    public TurbineWorkbenchActor(Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener) {
        super(stage, transformSimulation, dragAndDrop, skin, hidingListener, "Turbine");
    }

    @Override
    public void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop) {

        // infoL has no initializer, so this assignment, made while the superclass constructor
        // runs, is kept.
        infoL = new Label("", skin);
        add(infoL);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The label text is refreshed from ts on every draw, so it shows the energy as of the
        // current frame without any listener.
        infoL.setText(String.valueOf(ts.getEnergy()));

        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }

}

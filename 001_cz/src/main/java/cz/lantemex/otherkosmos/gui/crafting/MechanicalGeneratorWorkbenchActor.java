/*
 * Generator panel holding a single label that draw refreshes each frame with ts's energy value,
 * converted with String.valueOf.
 */
package cz.lantemex.otherkosmos.gui.crafting;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public class MechanicalGeneratorWorkbenchActor extends TransformSimulationWorkbenchActor {

    private Label infoL;

    public MechanicalGeneratorWorkbenchActor(Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener) {

        super(stage, transformSimulation, dragAndDrop, skin, hidingListener, "Generator");


    }

    public void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop) {

        // Starts empty. Its text is set on the first draw.
        infoL = new Label("", skin);
        add(infoL);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        infoL.setText(String.valueOf(ts.getEnergy()));

        this.setClip(true);
        super.draw(batch, parentAlpha);
        this.setClip(false);
    }


}

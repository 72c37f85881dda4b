/*
 * Shows a windmill workbench as a single line of text: a build hint when the simulation is an
 * EmptySimulation, otherwise a running notice; no slots or progress bar are added.
 */
package cz.lantemex.otherkosmos.extensions.engineering.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.gui.crafting.TransformSimulationWorkbenchActor;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.action.EmptySimulation;

public class WindmillWorkbenchActor extends TransformSimulationWorkbenchActor {

    public WindmillWorkbenchActor(Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title) {
        super(stage, transformSimulation, dragAndDrop, skin, hidingListener, title);
    }

    public void tableLook (final Skin skin, Stage stage, DragAndDrop dragAndDrop)
    {
        // Only the type of the simulation chooses the message; nothing else about it is read.
        if(ts instanceof EmptySimulation) {
            this.add("Station isn't complete. You need to build proper shape building out 4 WindSails, Windmill Wheel and Windmill Rotor");
        } else {
            this.add("Windmill is running, look with multimeter to see the Voltage");
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        // This tableLook never sets pb, so pb may be null here; the check keeps draw from failing
        // in that case.
        if (this.pb != null) {
            pb.setValue((float) ts.getPercentageComplete());
        }
        this.setClip(true);
        super.draw(batch, parentAlpha);
        this.setClip(false);

    }

}

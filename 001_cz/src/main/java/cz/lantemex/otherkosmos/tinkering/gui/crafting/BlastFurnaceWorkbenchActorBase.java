/*
 * Shared behaviour for the blast furnace station tables. It fetches the simulation again from the
 * world's simulation manager by position, and it updates the progress bar from that simulation
 * before each draw. Subclasses call the reload at the start of tableLook and assign pb there.
 */
package cz.lantemex.otherkosmos.tinkering.gui.crafting;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.gui.crafting.TransformSimulationWorkbenchActor;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public abstract class BlastFurnaceWorkbenchActorBase extends TransformSimulationWorkbenchActor {

    public BlastFurnaceWorkbenchActorBase(Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hideListener, String title) {
        super(stage, transformSimulation, dragAndDrop, skin, hideListener, title);
    }

    protected void reloadTransformationIfNeeded() {
        // Casts whatever the manager holds at this position to TransformSimulation. A null result
        // keeps the current simulation.
        final TransformSimulation reloadedTransformation = (TransformSimulation) GameFactory.getInstance().getWorld().getSimulationManager().getSimulation(ts.getPosition());
        if(reloadedTransformation != null) {
            ts = reloadedTransformation;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(pb != null) {
            pb.setValue((float) ts.getPercentageComplete());
        }

        // Clipping is switched on only for this draw, so children stay inside the table bounds.
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
}

/*
 * Builds a workbench row from a TransformSimulation: two input slots, a progress bar and an output
 * slot. On every draw the bar is refreshed from the simulation's completion percentage.
 */
package cz.lantemex.otherkosmos.extensions.engineering.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.gui.crafting.TransformSimulationWorkbenchActor;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public class ColorMixerWorkbenchActor extends TransformSimulationWorkbenchActor {

    public ColorMixerWorkbenchActor(Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title) {
        super(stage, transformSimulation, dragAndDrop, skin, hidingListener, title);
    }

    @Override
    public void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop) {

        // Needs at least two crafting slots; the first two are used as the inputs.
        ItemStack inputSlot1 = ts.getCraftingSlots().get(0);
        ItemStack inputSlot2 = ts.getCraftingSlots().get(1);

        // Input slots are both drag sources and targets, so items can be moved in and out.
        SlotActor inputSlotActor1 = new SlotActor(stage, skin, inputSlot1);
        dragAndDrop.addSource(new SlotSource(inputSlotActor1));
        dragAndDrop.addTarget(new SlotTarget(inputSlotActor1));
        add(inputSlotActor1).size(40).align(Align.center);

        SlotActor inputSlotActor2 = new SlotActor(stage, skin, inputSlot2);
        dragAndDrop.addSource(new SlotSource(inputSlotActor2));
        dragAndDrop.addTarget(new SlotTarget(inputSlotActor2));
        add(inputSlotActor2).size(40).align(Align.center);

        // Background and knob are the "white" drawable tinted two greys. Setting knobBefore to the
        // knob fills the completed part of the bar.
        ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", new Color(0x707070FF)), skin.newDrawable("white", new Color(0x909090FF)));
        pbStyle.knobBefore = pbStyle.knob;
        pbStyle.background.setMinHeight(15);
        pbStyle.knob.setMinHeight(15);

        // A range of 0 to 100 with step 1 matches the percentage value set in draw.
        pb = new ProgressBar(0, 100, 1, false, pbStyle); // (min,max,step,vertical,)
        pb.setValue(0);

        add(pb).size(50, 20);

        ItemStack outputSlot = ts.getCraftedItemSlot();
        SlotActor outputSlotActor = new SlotActor(stage, skin, outputSlot);
        dragAndDrop.addSource(new SlotSource(outputSlotActor));
        // The output slot is only a drag source, so items can be dragged out of it but not dropped
        // onto it.
        add(outputSlotActor).size(40).align(Align.left);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Refreshed each frame before drawing, so the bar follows the simulation without
        // listeners.
        pb.setValue((float) ts.getPercentageComplete());
        // Clipping is on only while the children draw, so nothing is painted outside this actor's
        // bounds.
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }

}

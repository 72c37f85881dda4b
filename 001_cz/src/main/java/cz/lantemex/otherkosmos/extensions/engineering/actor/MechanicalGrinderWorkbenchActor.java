/*
 * Lays out a grinder workbench as one row: the simulation's first crafting slot, a progress bar,
 * then the crafted-item slot. While drawing, it keeps the bar in step with the simulation.
 * tableLook must run before draw, because draw writes to pb with no null check. The input slot is
 * both a drag source and a drag target. The output slot is only a source, so items can be taken
 * out of it but not dropped in.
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

public class MechanicalGrinderWorkbenchActor extends TransformSimulationWorkbenchActor {

    public MechanicalGrinderWorkbenchActor(Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String title) {
        super(stage, transformSimulation, dragAndDrop, skin, hidingListener, title);
    }

    public void tableLook (final Skin skin, Stage stage, DragAndDrop dragAndDrop)
    {

        final ItemStack inputSlot = ts.getCraftingSlots().get(0);

        final SlotActor inputSlotActor = new SlotActor(stage, skin, inputSlot);

        dragAndDrop.addSource(new SlotSource(inputSlotActor));
        dragAndDrop.addTarget(new SlotTarget(inputSlotActor));

        this.add(inputSlotActor).size((40)).align(Align.right);

        ProgressBar.ProgressBarStyle pb_style = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", new Color(0x707070ff)),skin.newDrawable("white", new Color(0x909090ff)));

        // knobBefore shares the knob drawable, so the filled part of the bar looks like the knob,
        // and the min height set below applies to both.
        pb_style.knobBefore = pb_style.knob;

        pb_style.background.setMinHeight(15);

        pb_style.knob.setMinHeight(15);

        // The range is 0 to 100 with step 1, and setValue rounds to the step and clamps to the
        // range: a reading of 37.6 shows as 38, and 130 shows as 100.
        this.pb = new ProgressBar(0, 100, 1, false, pb_style);

        this.pb.setValue(0);

        this.add(pb).size(50, 20);

        final ItemStack outputSlot = ts.getCraftedItemSlot();

        final SlotActor outputSlotActor = new SlotActor(stage, skin, outputSlot);

        dragAndDrop.addSource(new SlotSource(outputSlotActor));

        this.add(outputSlotActor).size((40)).align(Align.left);
    }

    public void draw(Batch batch, float parentAlpha) {
        // The bar is refreshed from the simulation on every frame, so it needs no listener;
        // clipping is on only around the superclass draw.
        pb.setValue((float) ts.getPercentageComplete());
        this.setClip(true);
        super.draw(batch, parentAlpha);
        this.setClip(false);

    }

}

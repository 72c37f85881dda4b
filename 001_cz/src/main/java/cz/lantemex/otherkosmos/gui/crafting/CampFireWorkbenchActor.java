/*
 * Camp-fire crafting panel. It shows one input slot, a progress bar and a result slot, and redraws
 * the bar from ts's completion percentage each frame.
 */
package cz.lantemex.otherkosmos.gui.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public class CampFireWorkbenchActor extends TransformSimulationWorkbenchActor {

    public CampFireWorkbenchActor(final Stage stage, final TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener) {
        super(stage, transformSimulation, dragAndDrop, skin, hidingListener, "Camp Fire");

    }

    public void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop) {
        // Slot 0 is both a drag source and a drop target, so items can be put in and taken back.
        ItemStack inputSlot = ts.getCraftingSlots().get(0);
        SlotActor slotActor = new SlotActor(stage, skin, inputSlot);
        dragAndDrop.addSource(new SlotSource(slotActor));
        dragAndDrop.addTarget(new SlotTarget(slotActor));
        add(slotActor).size(40);
        row();

        row();

        row();

        // Progress bar
        ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.CLEAR),
                skin.newDrawable("white", Color.GREEN));
        // Makes the filled part of the bar green. The clear background leaves the unfilled part
        // invisible.
        barStyle.knobBefore = barStyle.knob;
        barStyle.background.setMinHeight(15);
        barStyle.knob.setMinHeight(15);

        // Range 0–100 with step 1. The value 50 is only shown until the first draw, and setValue
        // clamps any percentage outside that range.
        pb = new ProgressBar(0, 100, 1, false, barStyle);
        pb.setValue(50);

        add(pb).size(100, 15);
        row();

        SlotActor craftResultActor = new SlotActor(stage, skin, ts.getCraftedItemSlot());
        // The result slot is registered only as a source: items can be dragged out of it but not
        // dropped into it.
        dragAndDrop.addSource(new SlotSource(craftResultActor));
        add(craftResultActor).size(40);
    }

    /**
     * Needs tableLook to have run first, because pb is assigned there.
     */
    public void draw(Batch batch, float parentAlpha) {
        pb.setValue((float) ts.getPercentageComplete());
        // Clipping limits the children's drawing to this actor's bounds. It is turned off again
        // afterwards so later actors are not clipped.
        this.setClip(true);
        super.draw(batch, parentAlpha);
        this.setClip(false);
    }


}

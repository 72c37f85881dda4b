/*
 * Builds the table for the blast furnace cast station: a cast form slot, a red progress bar and a
 * cast slot, all in one row. It first refreshes its simulation from the world through the base
 * class. If that simulation is an EmptySimulation, it shows a message instead of the slots.
 * Crafting slot 0 holds the cast form and slot 1 the cast, and each slot actor is registered as
 * both a drag source and a drag target.
 */
package cz.lantemex.otherkosmos.tinkering.gui.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.action.EmptySimulation;

public class BlastFurnaceMetalCastWorkbenchActor extends BlastFurnaceWorkbenchActorBase {

    public BlastFurnaceMetalCastWorkbenchActor(Stage stage, TransformSimulation ts, DragAndDrop dragAndDrop, Skin skin, ClickListener hideListener, String title) {
        super(stage, ts, dragAndDrop, skin, hideListener, title);
    }

    /**
     * Konstrukce tabulky aktéra kování.
     * @param skin Skin
     * @param stage Stage
     * @param dragAndDrop DragAndDrop
     */
    @Override
    public void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop) {
        // This must run before the EmptySimulation check, so that the check sees the simulation
        // the world now holds at this position.
        reloadTransformationIfNeeded();

        if(ts instanceof EmptySimulation) {
            this.add("Station isn't complete. You need to build proper shape building out of Blast furnace bricks. Station also need to contain 'Metal Cast Holder' and 'Blast Furnace'");
            this.row();
            return;
        }

        this.add("Cast form:").align(Align.left);
        // Assumes the crafting slot list has at least two entries; a shorter list throws
        // IndexOutOfBoundsException.
        final ItemStack castFormItem = ts.getCraftingSlots().get(0);
        SlotActor castFormSlotActor = new SlotActor(stage, skin, castFormItem);
        dragAndDrop.addSource(new SlotSource(castFormSlotActor));
        dragAndDrop.addTarget(new SlotTarget(castFormSlotActor));
        this.add(castFormSlotActor).size(40).align(Align.left);

        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle(
                skin.newDrawable("white", Color.CLEAR),
                skin.newDrawable("white", Color.RED));
        // Using the knob drawable for knobBefore fills the bar from the left up to the current
        // value, and the clear background leaves the rest transparent.
        progressBarStyle.knobBefore = progressBarStyle.knob;
        progressBarStyle.background.setMinHeight(15);
        progressBarStyle.knob.setMinHeight(15);
        pb = new ProgressBar(0, 100, 1, false, progressBarStyle);
        // This is only a starting value; the base class draw replaces it each frame with the
        // simulation's completion percentage.
        pb.setValue(50);

        this.add(pb).align(Align.center).size(100, 15);

        this.add("Cast:").align(Align.left);
        final ItemStack castItem = ts.getCraftingSlots().get(1);
        SlotActor castSlotActor = new SlotActor(stage, skin, castItem);
        dragAndDrop.addSource(new SlotSource(castSlotActor));
        dragAndDrop.addTarget(new SlotTarget(castSlotActor));
        this.add(castSlotActor).size(40).align(Align.left);

        this.row();
        this.row();
    }
}

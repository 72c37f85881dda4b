/*
 * Builds the table for the blast furnace smelting station: two metal slots, a green progress bar
 * and a fuel slot. Like the cast station, it refreshes its simulation first and shows an
 * incomplete-station message when that simulation is an EmptySimulation. Crafting slots 0 and 1
 * hold the metals and slot 2 the fuel, so the simulation must expose at least three slots. Each
 * slot actor is both a drag source and a drag target, so items can be moved in and out.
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

public class BlastFurnaceWorkbenchActor extends BlastFurnaceWorkbenchActorBase {

    public BlastFurnaceWorkbenchActor(Stage stage, TransformSimulation ts, DragAndDrop dragAndDrop, Skin skin, ClickListener hideListener, String title) {
        super(stage, ts, dragAndDrop, skin, hideListener, title);
    }

    /**
     * Konstrukce tabulky aktéra kování.
     *
     * @param skin        Skin
     * @param stage       Stage
     * @param dragAndDrop DragAndDrop
     */
    @Override
    public void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop) {
        // Swaps in the simulation the world now holds at this position, so a station finished
        // since the last build shows its slots instead of the message.
        reloadTransformationIfNeeded();

        if(ts instanceof EmptySimulation) {
            this.add("Station isn't complete. You need to build proper shape building out of Blast furnace bricks. Station also need to contain 'Metal Cast Holder' and 'Blast Furnace'");
            this.row();
            return;
        }

        this.add("Metal :").align(Align.left);
        final ItemStack input1Item = ts.getCraftingSlots().get(0);
        SlotActor input1SlotActor = new SlotActor(stage, skin, input1Item);
        dragAndDrop.addSource(new SlotSource(input1SlotActor));
        dragAndDrop.addTarget(new SlotTarget(input1SlotActor));
        this.add(input1SlotActor).size(40).align(Align.center);

        // The second metal slot goes in the same row as the first, giving two adjacent inputs
        // under one "Metal :" label.
        final ItemStack input2Item = ts.getCraftingSlots().get(1);
        SlotActor input2SlotActor = new SlotActor(stage, skin, input2Item);
        dragAndDrop.addSource(new SlotSource(input2SlotActor));
        dragAndDrop.addTarget(new SlotTarget(input2SlotActor));
        this.add(input2SlotActor).size(40).align(Align.center);

        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle(
                skin.newDrawable("white", Color.CLEAR),
                skin.newDrawable("white", Color.GREEN));
        // Reusing the knob as knobBefore fills the bar from the left up to the value, and the
        // clear background leaves the rest empty.
        progressBarStyle.knobBefore = progressBarStyle.knob;
        progressBarStyle.background.setMinHeight(15);
        progressBarStyle.knob.setMinHeight(15);
        pb = new ProgressBar(0, 100, 1, false, progressBarStyle);
        pb.setValue(50);
        this.getCells();

        // The base class draw keeps this bar in step with the simulation's completion percentage,
        // so the 50 set above shows only until the first frame.
        this.add(pb).align(Align.center).size(100, 15);

        this.add("Fuel :").align(Align.left);
        final ItemStack fuelItem = ts.getCraftingSlots().get(2);
        SlotActor fuelSlotActor = new SlotActor(stage, skin, fuelItem);
        dragAndDrop.addSource(new SlotSource(fuelSlotActor));
        dragAndDrop.addTarget(new SlotTarget(fuelSlotActor));
        this.add(fuelSlotActor).size(40).align(Align.center);

        // Closes the row, so anything added later starts below the slots.
        this.row();
    }
}

/*
 * Fuel generator panel with a caller-supplied title. The input slot sits in its own row. The
 * progress bar and the result slot share the next row, and the fuel slot sits alone in the last
 * row. Each frame, draw copies ts's percentage complete into the bar.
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

public class FuelGeneratorWorkbenchActor extends TransformSimulationWorkbenchActor {


    public FuelGeneratorWorkbenchActor(Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String name) {

        super(stage, transformSimulation, dragAndDrop, skin, hidingListener, name);


    }

    public void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop) {
        // Slot 0 accepts drops and allows drags.
        ItemStack inputSlot = ts.getCraftingSlots().get(0);
        SlotActor slotActor = new SlotActor(stage, skin, inputSlot);
        dragAndDrop.addSource(new SlotSource(slotActor));
        dragAndDrop.addTarget(new SlotTarget(slotActor));
        add(slotActor).size(40);
        row();

        ItemStack fuelInputSlot = ts.getCraftingSlots().get(1);
        // The fuel slot is created and registered for drag and drop here, but it is added to the
        // table only at the end. That places it in the bottom row.
        SlotActor fuelSlotActor = new SlotActor(stage, skin, fuelInputSlot);
        dragAndDrop.addSource(new SlotSource(fuelSlotActor));
        dragAndDrop.addTarget(new SlotTarget(fuelSlotActor));

        row();

        // Progress bar
        ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.CLEAR),
                skin.newDrawable("white", Color.GREEN));
        barStyle.knobBefore = barStyle.knob;
        barStyle.background.setMinHeight(15);
        barStyle.knob.setMinHeight(15);

        // Range 0–100 in steps of 1. The starting 50 is overwritten on the first draw.
        pb = new ProgressBar(0, 100, 1, false, barStyle);
        pb.setValue(50);

        // No row() follows, so the result slot that comes next shares this row with the bar.
        add(pb).size(100, 15);

        SlotActor craftResultActor = new SlotActor(stage, skin, ts.getCraftedItemSlot());
        // Registered only as a source, so players can take results out but not drop items into
        // this slot.
        dragAndDrop.addSource(new SlotSource(craftResultActor));
        add(craftResultActor).size(40);
        row();

        add(fuelSlotActor).size(40);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Needs tableLook to have assigned pb. Clipping keeps the children inside this actor's
        // bounds and is switched off after drawing.
        pb.setValue((float) ts.getPercentageComplete());
        this.setClip(true);
        super.draw(batch, parentAlpha);
        this.setClip(false);
    }


}

/*
 * Electrical furnace panel with a caller-supplied title. It shows two input slots (crafting slots
 * 0 and 1), each of which accepts drops and allows drags, above a progress bar that draws ts's
 * percentage complete each frame. No result slot is added to the layout.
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

public class ElectricalFurnaceWorkbenchActor extends TransformSimulationWorkbenchActor {

    public ElectricalFurnaceWorkbenchActor(Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, String name) {
        super(stage, transformSimulation, dragAndDrop, skin, hidingListener, name);
    }

    public void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop) {
        ItemStack inputSlot = ts.getCraftingSlots().get(0);
        SlotActor slotActor = new SlotActor(stage, skin, inputSlot);
        dragAndDrop.addSource(new SlotSource(slotActor));
        dragAndDrop.addTarget(new SlotTarget(slotActor));
        add(slotActor).size(40);
        row();

        // Index 1 must exist in ts's crafting slots, or get throws.
        ItemStack fuelInputSlot = ts.getCraftingSlots().get(1);
        SlotActor fuelSlotActor = new SlotActor(stage, skin, fuelInputSlot);
        dragAndDrop.addSource(new SlotSource(fuelSlotActor));
        dragAndDrop.addTarget(new SlotTarget(fuelSlotActor));
        add(fuelSlotActor).size(40);
        row();

        // Progress bar
        ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.CLEAR),
                skin.newDrawable("white", Color.GREEN));
        // Using the knob drawable as knobBefore fills the bar green up to the current value.
        barStyle.knobBefore = barStyle.knob;
        barStyle.background.setMinHeight(15);
        barStyle.knob.setMinHeight(15);

        // Values run from 0 to 100. The 50 is replaced on the first draw.
        pb = new ProgressBar(0, 100, 1, false, barStyle);
        pb.setValue(50);

        add(pb).size(100, 15);
        row();
    }

    /**
     * Relies on tableLook having set pb. The clip is enabled only for this draw pass.
     */
    public void draw(Batch batch, float parentAlpha) {
        pb.setValue((float) ts.getPercentageComplete());
        this.setClip(true);
        super.draw(batch, parentAlpha);
        this.setClip(false);
    }

}

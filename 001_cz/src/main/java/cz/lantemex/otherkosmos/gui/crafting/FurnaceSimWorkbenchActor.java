/*
 * Furnace panel driven by ts. The input slot gets its own row, the bar and the result slot share a
 * row, and the fuel slot sits in the last row. Both input slots allow drags and drops, while the
 * result slot only allows drags. The class also acts as a LayoutComponent: it returns itself as
 * the actor and gives a fixed icon name to whatever arranges such components.
 */
package cz.lantemex.otherkosmos.gui.crafting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

public class FurnaceSimWorkbenchActor extends TransformSimulationWorkbenchActor implements LayoutComponent{


    public FurnaceSimWorkbenchActor(Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener,String title) {

        super(stage, transformSimulation, dragAndDrop, skin, hidingListener,title);

        
    }

    public void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop) {
        ItemStack inputSlot = ts.getCraftingSlots().get(0);
        SlotActor slotActor = new SlotActor(stage, skin, inputSlot);
        dragAndDrop.addSource(new SlotSource(slotActor));
        dragAndDrop.addTarget(new SlotTarget(slotActor));
        add(slotActor).size(40);
        row();

        ItemStack fuelInputSlot = ts.getCraftingSlots().get(1);
        // Built and registered now, but added to the table last, so it appears below the bar and
        // result row.
        SlotActor fuelSlotActor = new SlotActor(stage, skin, fuelInputSlot);
        dragAndDrop.addSource(new SlotSource(fuelSlotActor));
        dragAndDrop.addTarget(new SlotTarget(fuelSlotActor));

        row();

        // Progress bar
        ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.CLEAR),
                skin.newDrawable("white", Color.GREEN));
        // The clear background plus the green knob used as knobBefore shows progress as a green
        // fill.
        barStyle.knobBefore = barStyle.knob;
        barStyle.background.setMinHeight(15);
        barStyle.knob.setMinHeight(15);

        // The 0–100 range matches a percentage. The initial 50 lasts only until the first draw.
        pb = new ProgressBar(0, 100, 1, false, barStyle);
        pb.setValue(50);

        add(pb).size(100, 15);

        SlotActor craftResultActor = new SlotActor(stage, skin, ts.getCraftedItemSlot());
        dragAndDrop.addSource(new SlotSource(craftResultActor));
        // Shares the bar's row, because no row() call comes between the two.
        add(craftResultActor).size(40);

        row();

        add(fuelSlotActor).size(40);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Requires tableLook to have run, since that is where pb is created.
        pb.setValue((float) ts.getPercentageComplete());
        this.setClip(true);
        super.draw(batch, parentAlpha);
        this.setClip(false);
    }

    @Override
    public Actor getActor() {
        // The panel itself is the actor that gets laid out.
        return this;
    }

    @Override
    public String getIconName() {
        // A fixed name, identical for every instance.
        return "actor-furnace";
    }
}

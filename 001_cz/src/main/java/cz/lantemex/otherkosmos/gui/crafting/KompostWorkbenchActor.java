/*
 * Compost panel. It shows one input slot, a progress bar and a result slot, and each frame it
 * updates the bar from ts's percentage complete.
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

public class KompostWorkbenchActor extends TransformSimulationWorkbenchActor {

	public KompostWorkbenchActor(final Stage stage, TransformSimulation transformSimulation, DragAndDrop dragAndDrop,
			Skin skin, ClickListener hidingListener) {
		super(stage, transformSimulation, dragAndDrop, skin, hidingListener, "Kompost");
	}

	@Override
	public void tableLook(Skin skin, Stage stage, DragAndDrop dragAndDrop) {
		// Slot 0 is both a drag source and a drop target.
		ItemStack inputSlot = ts.getCraftingSlots().get(0);
		SlotActor slotActor = new SlotActor(stage, skin, inputSlot);
		dragAndDrop.addSource(new SlotSource(slotActor));
		dragAndDrop.addTarget(new SlotTarget(slotActor));
		add(slotActor).size(40);
		row();

		row();

		row();

		// Progress bar
		ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle(
				skin.newDrawable("white", Color.CLEAR), skin.newDrawable("white", Color.GREEN));
		// Green fill up to the value over a clear background, 15 pixels tall.
		barStyle.knobBefore = barStyle.knob;
		barStyle.background.setMinHeight(15);
		barStyle.knob.setMinHeight(15);

		// The 0–100 range matches a percentage. The value 50 is overwritten on the first draw.
		pb = new ProgressBar(0, 100, 1, false, barStyle);
		pb.setValue(50);

		add(pb).size(100, 15);
		row();

		SlotActor craftResultActor = new SlotActor(stage, skin, ts.getCraftedItemSlot());
		// Items can only be dragged out of the result slot; nothing can be dropped in.
		dragAndDrop.addSource(new SlotSource(craftResultActor));
		add(craftResultActor).size(40);
	}

	/**
	 * pb must already be set by tableLook. Children are clipped to this actor only during the
	 * draw.
	 */
	public void draw(Batch batch, float parentAlpha) {
		pb.setValue((float) ts.getPercentageComplete());
		this.setClip(true);
		super.draw(batch, parentAlpha);
		this.setClip(false);
	}

}

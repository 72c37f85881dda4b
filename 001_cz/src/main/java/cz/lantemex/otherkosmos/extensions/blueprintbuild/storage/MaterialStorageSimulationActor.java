/*
 * Shows a window for one MaterialStorageSimulation: a slot per required material, an input slot, a
 * progress bar and a percentage label. Each draw call first passes the input slot's contents to
 * the simulation's storeMaterial, then copies its percentage into the label and bar. It then
 * lowers the displayed count of the block that was just inserted. Subclasses can add a first row
 * through drawBefore.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild.storage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.MaterialStorageSimulation;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.gui.SlotSource;
import cz.lantemex.otherkosmos.gui.SlotTarget;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.items.CheckMark;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MaterialStorageSimulationActor extends Window
{
	/** ProgressBar to show the progress of the simulation */
	protected ProgressBar pb;
	/** Instance of the simulation corresponding to the opened actor */
	protected MaterialStorageSimulation mss;
	protected Skin skin;
	/** Label to show percentage completed */
	protected Label percentage;
	/** Required slot and its position on the actor */
	protected HashMap<Label, Position.Direction> labels = new HashMap<>();
	/** Contains input slot */
	protected ItemStack inputBlockSlot;
	/** Map containing required blocks with corresponding item stacks */
	protected HashMap<IBlock, ItemStack> requiredBlockSlots = new HashMap<>();
	/** Labels with names of the required blocks */
	protected List<Label> blockNames = new ArrayList<>();
	private final Button closeButton;

	/**
	 * Builds rows top to bottom: close button in the title, the drawBefore row, the required
	 * slots, the input slot, then the progress bar with its label. Finally adds itself to the
	 * given stage.
	 */
	public MaterialStorageSimulationActor(Stage gui, MaterialStorageSimulation mss, DragAndDrop dragAndDrop,
			Skin skin, ClickListener hideActorListener, String simulationName) {
		super(simulationName, skin);
		this.mss = mss;

		closeButton = new TextButton("x", skin);
		closeButton.addListener(hideActorListener);
		getTitleTable().add(this.closeButton).size(getPadTop(), getPadTop());

		this.setMovable(false);
		defaults().space(15);
		row().fill().expandX();
		drawBefore(skin);
		row().align(Align.center);
		// Each slot is a new ItemStack holding the remaining quantity at construction time, so
		// later changes reach it only through updateRequiredBlockSlots. An empty requiredMaterials
		// map yields no slots.
		for (Map.Entry<IBlock, Integer> entry : mss.requiredMaterials.entrySet()) {
            IBlock blockId = entry.getKey();
            Integer quantity = entry.getValue();
            ItemStack requiredSlot = new ItemStack(blockId, quantity);
            requiredBlockSlots.put(blockId, requiredSlot);
			SlotActor requiredSlotActor = new SlotActor(gui, skin, requiredSlot);
			requiredSlotActor.add();
			String s = blockId.getClass().toString();
			// Keeps only the text after the last dot of the class name, so a class
			// "a.b.StoneBlock" becomes "StoneBlock".
			s = s.substring(s.lastIndexOf(".")+1 );
			Label labelRequired = new Label(s, skin);
			labelRequired.setFontScale(0.8f);
			blockNames.add(labelRequired);
			this.add(requiredSlotActor).size(40).align(Align.center);
		}

		row().size(0.8f).align(Align.center);
		row();
		inputBlockSlot = mss.getInputSlot();
		SlotActor inputSlotActor = new SlotActor(gui, skin, inputBlockSlot);
		// Registering the input slot as both source and target lets blocks be dragged in and out.
		dragAndDrop.addSource(new SlotSource(inputSlotActor));
		dragAndDrop.addTarget(new SlotTarget(inputSlotActor));
		this.add(inputSlotActor).size(80).align(Align.center);

		row();
		ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.WHITE), skin.newDrawable("white", Color.GREEN));
		// Drawing knobBefore with the knob's green drawable fills the bar from 0 up to the current
		// value.
		style.knobBefore = style.knob;
		style.background.setMinHeight(15);
		style.knob.setMinHeight(15);
		pb = new ProgressBar(0, 100, 1, false,  style);
		pb.setValue(0);
		this.add(pb).size(100, 30);
		percentage = new Label(mss.getPercentageComplete() + "%", skin);

		this.add(percentage).size(80, 30);
		this.pack();
		this.setVisible(true);
		gui.addActor(this);
	}

	/**
	 * Runs every frame while the slot holds items. storeMaterial accepts a required block only
	 * after 500 ms have passed since the last insertion, so roughly one block moves per interval.
	 */
	private void checkBlockStack() {
		if (inputBlockSlot.getStackSize() > 0) {
			mss.storeMaterial(inputBlockSlot.getItem(), inputBlockSlot.getStackSize());
		}
	}

	private void updateRequiredBlockSlots() {
		// The flag is cleared once the insertion is shown, so each block is subtracted from the
		// display once.
		if(mss.isNewBlockInserted()){
			mss.setNewBlockInserted(false);
			IBlock processedBlock = mss.getCurrentlyProcessedBlockId();
			ItemStack processedItemStack = requiredBlockSlots.get(processedBlock);
			if (processedItemStack != null){
				processedItemStack.take(1);
				// A slot emptied by take(1) gets a check mark item instead of staying blank. With
				// quantity 2, the second insertion empties it and the mark appears.
				if (requiredBlockSlots.get(processedBlock).isEmpty()) {
					processedItemStack.add(BlockAndItemRegister.getInstance().findItem(CheckMark.class), 1);
				}
			}
		}
	}

	private void updatePercentage(){
		percentage.setText(mss.getPercentageComplete() + "%");
		pb.setValue(mss.getPercentageComplete());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Storing first lets the insertion flag set in this call be shown in the same frame.
		checkBlockStack();
		updatePercentage();
		updateRequiredBlockSlots();

		this.setClip(true);
		super.draw(batch, parentAlpha);
		this.setClip(false);
	}

	/**
	 * Called from the base constructor, so an override runs before the subclass's own field
	 * initializers.
	 */
	protected void drawBefore(Skin skin){

	}
}

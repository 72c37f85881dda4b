/*
 * Shows survival status in a window that is fixed in place and starts hidden. Hunger, thirst,
 * energy and breath appear as 0–100 bars, with health and temperature as text, followed by gear
 * slots and summed gear properties. Every draw call reads fresh values from the character captured
 * at construction and re-sums defense, insulation and weight over all stacks in the wearable
 * inventory. Each draw also calls gearSlots(), but that method adds the four gear slot actors only
 * on the first draw, guarded by the lock flag. weightValue is static, so its total is shared by
 * all instances.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.GameCharacter.GameCharacter;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.gui.components.GearInventorySlots;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.Wearable;
import cz.lantemex.otherkosmos.inventory.Items.WearableType;
import cz.lantemex.otherkosmos.inventory.WearableInventory;

public class SurvivalTab extends Window implements LayoutComponent {

	private Table wrapper;

	private GearInventorySlots inventoryTable;

	private Stage stage;
	private Skin skin;

	private DragAndDrop dragAndDrop;

	/**
	 * Stays true until the first gearSlots() call, and afterwards stops further draws from
	 * appending duplicate slot rows.
	 */
	boolean lock = true;

	/**
	 * Resolved when the instance is created, so the current MainClass instance must already hold
	 * its character at that point.
	 */
	private GameCharacter character = MainClass.getCurrnetInstance().getCharacter();

	private Label temperatureVal;
	private Label thirstVal;
	private Label hungerVal;
	private Label healthVal;
	private Label energyVal;



	// add labels for item properties
	private Label property_defense_label;
	private Label property_isolation_label;
	private Label property_weight_label;
	private ProgressBar pbEnergy;
	private ProgressBar pbHunger;
	private ProgressBar pbThirst;
	private ProgressBar pbBreath;

	int defenseValue =0;
	/**
	 * Static, so all instances share one total; getGearPropertiesAndCheckWearableType() resets it
	 * to 0 and re-sums it on every draw.
	 */
	public static int weightValue = 0;
	int isolationValue =0;



	/**
	 * setValues() must run before meters(), because meters() adds healthVal and temperatureVal to
	 * the table. The meter rows, a 40-pixel spacer and the property rows are laid out here. The
	 * gear slot rows are appended only on the first draw, below everything else.
	 */
	public SurvivalTab(Stage stage, DragAndDrop dragAndDrop, Skin skin, ClickListener hidingListener, IInventory inventory) {
		super("Survival tab", skin);

		this.skin = skin;
		this.stage = stage;
		this.dragAndDrop = dragAndDrop;
		inventoryTable = new GearInventorySlots(stage, inventory, dragAndDrop, 7 );

		wrapper = new Table(skin);
		setMovable(false);
		setValues(skin);

		meters(skin, wrapper);
		wrapper.add().size(40);


		initSetBonusLabels(skin);

		add(wrapper);
		pack();
		setVisible(false);
		setResizable(true);

	}
	/**
	 * The head slot reads index 0 of the wearable inventory obtained from GameFactory, while
	 * chest, legs and boots read indices 1–3 of inventoryTable's gear inventory. Each slot actor
	 * is registered both as a drag source and as a GearSlotTarget with its WearableType, then
	 * placed in a 40-pixel cell on its own row.
	 */
	private void gearSlots(){
		WearableInventory itemInventory = (WearableInventory) GameFactory.getInstance()
				.getInventoryManager().getWearableInventory();

		if(lock){      // stops adding multiple instances of slots to inventory
		//Head
		addText(wrapper,"Head");
			ItemStack inputSlotHead = itemInventory.getAllItems().get(0);
			SlotActor slotActorHead = new SlotActor(stage, skin, inputSlotHead);
			dragAndDrop.addSource(new SlotSource(slotActorHead));
			dragAndDrop.addTarget(new GearSlotTarget(slotActorHead, WearableType.HELMET));
			wrapper.add(slotActorHead).size(40);
			wrapper.row();

		//Chest
		addText(wrapper,"Chest");
			ItemStack inputSlotChest = inventoryTable.getGearInventory().get(1);

			SlotActor slotActorChest = new SlotActor(stage, skin, inputSlotChest);
        	SlotTarget slotTarget = new GearSlotTarget(slotActorChest, WearableType.CHEST);
			dragAndDrop.addSource(new SlotSource(slotActorChest));
			dragAndDrop.addTarget(slotTarget);
			wrapper.add(slotActorChest).size(40);
			wrapper.row();

		//Legs
		addText(wrapper,"Legs");
			ItemStack inputSlotLegs = inventoryTable.getGearInventory().get(2);
			SlotActor slotActorLegs = new SlotActor(stage, skin, inputSlotLegs);
			dragAndDrop.addSource(new SlotSource(slotActorLegs));
			dragAndDrop.addTarget(new GearSlotTarget(slotActorLegs, WearableType.PANTS));
			wrapper.add(slotActorLegs).size(40);

            wrapper.row();

        //Boots
    	addText(wrapper,"Boots");
            ItemStack inputSlotBoots = inventoryTable.getGearInventory().get(3);
            SlotActor slotActorBoots = new SlotActor(stage, skin, inputSlotBoots);
            dragAndDrop.addSource(new SlotSource(slotActorBoots));
            dragAndDrop.addTarget(new GearSlotTarget(slotActorBoots, WearableType.BOOTS));
            wrapper.add(slotActorBoots).size(40);
			wrapper.row();
		// Repacks so the window grows to fit the four new rows.
		pack();
		}

		// Cleared after the first pass whatever happened inside, so the slots are never rebuilt.
		lock = false;		// lock setter
	}

	/**
	 * Method for setting basic labels for values and static text labels
	 * @param skin
	 */
	private void initSetBonusLabels(Skin skin){
		wrapper.row();
		addText(wrapper, "Gear properties:");
		wrapper.row();
		addText(wrapper, "  Defense: ");
		// Each property label starts at "0" until the first draw overwrites it with the summed
		// value.
		property_defense_label = new Label(String.valueOf(0), skin);
		addValue(wrapper, property_defense_label);
		wrapper.row();
		addText(wrapper, "  Insulation: ");
		property_isolation_label = new Label(String.valueOf(0), skin);
		addValue(wrapper, property_isolation_label);
		wrapper.row();
		addText(wrapper, "  Weight: ");
		property_weight_label = new Label(String.valueOf(0), skin);
		addValue(wrapper, property_weight_label);
		wrapper.row();
	}
	/**
	 * The "test" text is temporary; draw() replaces the health and temperature text every frame.
	 */
	private void setValues(Skin skin) {
		hungerVal = new Label("test", skin);
		thirstVal = new Label("test", skin);
		healthVal = new Label("test", skin);
		energyVal = new Label("test", skin);
		temperatureVal = new Label("test", skin);
	}

	/**
	 * The four bar styles differ only in knob color. The background is the skin's "white" drawable
	 * tinted CLEAR, so it is invisible. knobBefore points to the knob drawable itself, so the part
	 * left of the knob is painted in the same color and the bar reads as a filled meter. Because
	 * knob and knobBefore are one object, setting the knob's min height to 15 covers both.
	 */
	private void meters(Skin skin, Table table) {
		ProgressBar.ProgressBarStyle barStyleGreen = new ProgressBar.ProgressBarStyle(skin.newDrawable("white",
				Color.CLEAR),
				skin.newDrawable("white",
						Color.GREEN));
		barStyleGreen.knobBefore = barStyleGreen.knob;
		barStyleGreen.background.setMinHeight(15);
		barStyleGreen.knob.setMinHeight(15);

		ProgressBar.ProgressBarStyle barStyleRed = new ProgressBar.ProgressBarStyle(skin.newDrawable("white",
				Color.CLEAR),
				skin.newDrawable("white",
						Color.RED));
		barStyleRed.knobBefore = barStyleRed.knob;
		barStyleRed.background.setMinHeight(15);
		barStyleRed.knob.setMinHeight(15);

		ProgressBar.ProgressBarStyle barStyleBlue = new ProgressBar.ProgressBarStyle(skin.newDrawable("white",
				Color.CLEAR),
				skin.newDrawable("white",
						Color.BLUE));
		barStyleBlue.knobBefore = barStyleBlue.knob;
		barStyleBlue.background.setMinHeight(15);
		barStyleBlue.knob.setMinHeight(15);

		ProgressBar.ProgressBarStyle barStyleWhite = new ProgressBar.ProgressBarStyle(skin.newDrawable("white",
				Color.CLEAR),
				skin.newDrawable("white",
						Color.WHITE));
		barStyleWhite.knobBefore = barStyleWhite.knob;
		barStyleWhite.background.setMinHeight(15);
		barStyleWhite.knob.setMinHeight(15);

		// All bars span 0–100 with step 1, so ProgressBar rounds set values to whole numbers and
		// clamps them. A hunger of 37.6 shows as 38, and 120 shows as full.
		pbEnergy = new ProgressBar(0, 100, 1, false, barStyleGreen);
		pbHunger = new ProgressBar(0, 100, 1, false, barStyleRed);
		pbThirst = new ProgressBar(0, 100, 1, false, barStyleBlue);
		pbBreath = new ProgressBar(0, 100, 1, false, barStyleWhite);

		addText(table, "Hunger:");
		addProgressBar(table, pbHunger);
		table.row();

		addText(table, "Thirst:");
		addProgressBar(table, pbThirst);
		table.row();

		addText(table,"Energy:");
		addProgressBar(table, pbEnergy);
		table.row();

		addText(table,"Breath:");
		addProgressBar(table, pbBreath);
		table.row();

		addText(table,"Health:");
		addValue(table, healthVal);
		table.row();

		addText(table,"Temperature:");
		addValue(table, temperatureVal);
		table.row();
	}

	private void addProgressBar(Table left, ProgressBar bar) {
		left.add(bar).width(50);
	}

	/**
	 * Text and value cells share a width of 90 and a left pad of 10 so the columns line up across
	 * rows.
	 */
	private void addText(Table left, String text) {
		left.add(text).width(90).padLeft(10);
	}

	private void addValue(Table left, Label label) {
		left.add(label).width(90).padLeft(10);
	}

	/**
	 * Runs every frame. Values are cast to float before they become text, so a health of 100 shows
	 * as "100.0". The gear totals are recomputed before their labels are set. Clipping is on only
	 * around super.draw, so children are cut to the window bounds.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		healthVal.setText(String.valueOf((float) character.getHealth()));
		temperatureVal.setText(String.valueOf((float) character.getTemperature()));
		pbEnergy.setValue((float) character.getEnergy());
		pbThirst.setValue((float) character.getThirst());
		pbHunger.setValue((float) character.getHunger());
		pbBreath.setValue((float) character.getBreath());

		getGearPropertiesAndCheckWearableType();        // updates data in the window
		property_defense_label.setText(String.valueOf((float) defenseValue));
		property_isolation_label.setText(String.valueOf((float) isolationValue));
		property_weight_label.setText(String.valueOf((float) weightValue));

		gearSlots();
		setClip(true);
		super.draw(batch, parentAlpha);
		setClip(false);


	}

	/**
	 * Zeroes all three totals, then adds each stack's property values. An empty slot whose
	 * getItem() is null throws NullPointerException, which is caught, so that stack adds nothing.
	 * A helmet with defense 5, insulation 2 and weight 3, plus empty other slots, gives totals of
	 * 5, 2 and 3. If a later property lookup throws, the values added earlier for that stack
	 * remain.
	 */
	private void getGearPropertiesAndCheckWearableType(){
		defenseValue =0;
		weightValue =0;
		isolationValue = 0;
		//get item from gear slot
		IInventory itemInventory = GameFactory.getInstance()
				.getInventoryManager().getWearableInventory();
		Array<ItemStack> items = itemInventory.getAllItems();

		//collect item properties from iterated items
		for(ItemStack i: items){
			try {
				defenseValue += (int) i.getItem().getProperty(Wearable.PROPERTY_DEFENSE);
				isolationValue += (int) i.getItem().getProperty(Wearable.PROPERTY_ISOLATION);
				weightValue += (int) i.getItem().getProperty(Wearable.PROPERTY_WEIGHT);
			}catch (NullPointerException e){

			}
		}
	}

	@Override
	public Actor getActor() {
		return this;
	}

	@Override
	public String getIconName() {
		return "actor_survivaltab";
	}
}

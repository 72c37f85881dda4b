/*
 * A modal, movable scene2d window where the user edits the static ProceduralSettings values for
 * world generation and then rebuilds the game world. init fills one Table by calling the section
 * builders in a fixed order, and each builder seeds its widgets from ProceduralSettings. Listeners
 * keep the value labels in step with the sliders and show or hide controls as checkboxes are
 * clicked. The widget fields are shared between methods: terrainTypeSettings creates the noise
 * sliders that terrainSettings later places, and setVisibility reads widgets from several
 * sections. Clicking Generate writes the widget states back into ProceduralSettings, then
 * recreates the screen, physics and generator caches.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.map.generators.BiomeGenerator;
import cz.lantemex.otherkosmos.map.generators.ModelGenerator;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.screen.GameScreen;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;

/**
 * Acts as its own LayoutComponent: getActor returns the window itself and getIconName returns
 * null.
 */
public class ProceduralSettingsWindow extends Window implements LayoutComponent{
	/**
	 * Used only by resetGame to clear the current screen and install a fresh GameScreen.
	 */
	private MainClass game;
	

	//procedural Settings variables
	private Slider persistanceSlider;
	/**
	 * Each slider below is paired with a Label showing its value as text, which the slider's
	 * ChangeListener trims to a few characters.
	 */
	private Label persistanceVal;
	private Slider frequencySlider;
	private Label frequencyVal;
	private Slider powerSlider;
	private Label powerVal;
	private Slider octavesSlider;
	private Label octavesVal;
	/**
	 * checkBiome and checkHumidity work as a two-way choice. Their click listeners in
	 * blockSelection enforce this by hand rather than through a ButtonGroup.
	 */
	private CheckBox checkBiome;
	private CheckBox checkHumidity;
	private CheckBox checkIce;
	private CheckBox checkCold;
	private CheckBox checkForrest;
	private CheckBox checkGrass;
	private CheckBox checkDesert;
	private CheckBox checkInfiniteBuildings;
	private CheckBox checkBuilding;
	private Slider buidlingSlider;
	private Slider buildingDensitySlider;
	private Label buildingVal;
	private Label buildingDensityVal;
	private CheckBox checkTree;
	private Slider treeSlider;
	private Label treeVal;
	/**
	 * While checked, this hides the four noise sliders and their value labels, both at build time
	 * and on each click.
	 */
	private CheckBox checkTerrainType;
	private CheckBox checkInfiniteRivers;
	private CheckBox checkRiver;
	private Slider riverSlider;
	private Label riverVal;
	private CheckBox checkCreature;
	private Slider creatureSlider;
	private Label creatureVal;
	private CheckBox checkFlatWorld;


	/**
	 * setModal stops input from reaching actors behind the window until it is removed. init runs
	 * after super so the skin and title already exist.
	 */
	public ProceduralSettingsWindow(MainClass game, Skin skin, boolean isInEditConf, TextButton selectedButton) {
		super("Procedural Settings", skin);
		this.game = game;
		this.setMovable(true);
		this.setModal(true);
		init(skin, isInEditConf, selectedButton);
	}

	/**
	 * Sets a fixed 600x800 window size, then builds every section into a single table, one row
	 * group after another.
	 */
	public void init(Skin skin, boolean isInEditConf, TextButton selectedButton) {

		this.setWidth(600);
		this.setHeight(800);

		Table left = new Table(skin);
		this.add(left).expand().fill().width(800);
		// terrainTypeSettings must run before terrainSettings. It creates persistanceSlider,
		// frequencySlider, powerSlider, octavesSlider and their labels, which terrainSettings only
		// adds to the table, so swapping the two calls would add null fields.
		terrainTypeSettings(skin, left);
		terrainSettings(skin, left);
		blockSelection(skin, left);
		buildingSettings(skin, left);
		treeSettings(skin, left);		
		riverSettings(skin, left);
		creatureSettings(skin, left);
		regenerateButton(skin, left);
		// Must come after every builder, because it dereferences the building, tree, river and
		// creature widgets.
		setVisibility();

	}

	/**
	 * Shows the building, tree, river and creature controls only when the stored biomes flag is
	 * true. It reads ProceduralSettings rather than checkBiome, so it reflects the saved setting
	 * at build time. Later changes come from the click listeners in blockSelection.
	 */
	public void setVisibility(){
		checkInfiniteBuildings.setVisible(ProceduralSettings.isBiomes());
		checkInfiniteRivers.setVisible(ProceduralSettings.isBiomes());
		checkBuilding.setVisible(ProceduralSettings.isBiomes());
		checkTree.setVisible(ProceduralSettings.isBiomes());
		checkRiver.setVisible(ProceduralSettings.isBiomes());
		checkCreature.setVisible(ProceduralSettings.isBiomes());

		buidlingSlider.setVisible(ProceduralSettings.isBiomes());
		treeSlider.setVisible(ProceduralSettings.isBiomes());
		riverSlider.setVisible(ProceduralSettings.isBiomes());
		creatureSlider.setVisible(ProceduralSettings.isBiomes());
		
		buildingVal.setVisible(ProceduralSettings.isBiomes());
		treeVal.setVisible(ProceduralSettings.isBiomes());
		riverVal.setVisible(ProceduralSettings.isBiomes());
		creatureVal.setVisible(ProceduralSettings.isBiomes());	
	}

	/**
	 * Adds a checkbox row and a density row with a 1 to 100 slider whose label carries a percent
	 * sign.
	 */
	public void creatureSettings(Skin skin, Table left){
		left.row();
	
		checkCreature = new CheckBox("  ", skin);
		checkCreature.setChecked(ProceduralSettings.isCreatures());
		
		addText(left, "Generate creatures:");
		left.add(checkCreature).left().padLeft(60);
		left.row();
		
		creatureSlider = new Slider(1, 100, 1, false, skin);
		creatureSlider.setValue(ProceduralSettings.getCreaturesDensity());
		// The label is first built from the slider value, then overwritten with the stored
		// density. The listener is attached only after setValue, so the initial value has to be
		// shown by hand.
		creatureVal = new Label(String.valueOf(creatureSlider.getValue()), skin);
		creatureVal.setText(ProceduralSettings.getCreaturesDensity()+"%");

		creatureSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String value = String.valueOf(creatureSlider.getValue());
				creatureVal.setText(value.length() > 4 ? value.substring(0, 4)+"%" : value+"%");
			}
		});

		// width(1) keeps the caption cell almost zero-width, so the slider's padLeft decides how
		// far it sits from the row start.
		left.add("Creatures density:").width(1).left().padLeft(10);
		left.add(creatureSlider).width(250).right().padLeft(70);
		left.add(creatureVal).width(50).padLeft(10);
	}
	
	/**
	 * Adds checkboxes for generating rivers and for infinite rivers, then a 100 to 900 slider for
	 * the number of rivers, shown without a percent sign.
	 */
	public void riverSettings(Skin skin, Table left){
		left.row();
		
		checkRiver = new CheckBox("  ", skin);
		checkRiver.setChecked(ProceduralSettings.isRivers());
		
		checkInfiniteRivers = new CheckBox("  ", skin);
		checkInfiniteRivers.setChecked(ProceduralSettings.isInfiniteRivers());
		
		addText(left, "Generate rivers:");
		left.add(checkRiver).left().padLeft(30);
		left.row();
		addText(left, "Infinite rivers:");
		left.add(checkInfiniteRivers).left().padLeft(30);
		left.row();
		
		riverSlider = new Slider(100, 900, 1, false, skin);
		riverSlider.setValue(ProceduralSettings.getRiversDensity());
		riverVal = new Label(String.valueOf(riverSlider.getValue()), skin);
		riverVal.setText(""+ProceduralSettings.getRiversDensity());

		riverSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String value = String.valueOf(riverSlider.getValue());
				riverVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
			}
		});

		left.add("Number of rivers:").width(1).left().padLeft(10);
		left.add(riverSlider).width(250).right().padLeft(30);
		left.add(riverVal).width(50).padLeft(10);
		
		left.row();
	}
	
	/**
	 * Builds the terrain-type checkbox and the four noise sliders with their labels, but places
	 * only the checkbox row. terrainSettings places the sliders afterwards.
	 */
	public void terrainTypeSettings(Skin skin, Table left){

		checkTerrainType = new CheckBox("  ", skin);
		checkTerrainType.setChecked(ProceduralSettings.isTerrainType());


		// Persistence ranges from 0.1 to 2.0 in steps of 0.01.
		persistanceSlider = new Slider(0.1f, 2.0f, 0.01f, false, skin);
		persistanceSlider.setValue(ProceduralSettings.getPersistance());
		persistanceVal = new Label(String.valueOf(persistanceSlider.getValue()), skin);
		persistanceVal.setText(""+ProceduralSettings.getPersistance());

		persistanceSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Float text can run long, e.g. "1.2300001", so anything over 4 characters is cut
				// to "1.23".
				String value = String.valueOf(persistanceSlider.getValue());
				persistanceVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
			}
		});

		// Frequency needs three decimals (0.003 to 0.2, step 0.001), so its label keeps 5
		// characters instead of 4.
		frequencySlider = new Slider(0.003f, 0.2f, 0.001f, false, skin);
		frequencySlider.setValue(ProceduralSettings.getFrequency());
		frequencyVal = new Label(String.valueOf(frequencySlider.getValue()), skin);
		frequencyVal.setText(""+ProceduralSettings.getFrequency());

		frequencySlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String value = String.valueOf(frequencySlider.getValue());
				// Example: "0.0120000005" is cut to "0.012".
				frequencyVal.setText(value.length() > 5 ? value.substring(0, 5) : value);
			}
		});

		// Power ranges from 0.05 to 5 in steps of 0.01 and uses the same 4-character trim as
		// persistence.
		powerSlider = new Slider(0.05f, 5, 0.01f, false, skin);
		powerSlider.setValue(ProceduralSettings.getPower());
		powerVal = new Label(String.valueOf(powerSlider.getValue()), skin);
		powerVal.setText(""+ProceduralSettings.getPower());

		powerSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String value = String.valueOf(powerSlider.getValue());
				powerVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
			}
		});

		// Octaves run from 1 to 5 in whole steps. The label is not overwritten from settings, so
		// it starts as the slider's float text, e.g. "3.0".
		octavesSlider = new Slider(1, 5, 1, false, skin);
		octavesSlider.setValue(ProceduralSettings.getOctaves());
		octavesVal = new Label(String.valueOf(octavesSlider.getValue()), skin);

		octavesSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String value = String.valueOf(octavesSlider.getValue());
				octavesVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
			}
		});

		// Initial visibility follows the stored terrain-type flag. Only sliders and value labels
		// are hidden; the row captions added in terrainSettings stay visible.
		persistanceSlider.setVisible(!ProceduralSettings.isTerrainType());
		frequencySlider.setVisible(!ProceduralSettings.isTerrainType());
		powerSlider.setVisible(!ProceduralSettings.isTerrainType());
		octavesSlider.setVisible(!ProceduralSettings.isTerrainType());
		persistanceVal.setVisible(!ProceduralSettings.isTerrainType());
		frequencyVal.setVisible(!ProceduralSettings.isTerrainType());
		powerVal.setVisible(!ProceduralSettings.isTerrainType());
		octavesVal.setVisible(!ProceduralSettings.isTerrainType());

		checkTerrainType.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				persistanceSlider.setVisible(!checkTerrainType.isChecked());
				frequencySlider.setVisible(!checkTerrainType.isChecked());
				powerSlider.setVisible(!checkTerrainType.isChecked());
				octavesSlider.setVisible(!checkTerrainType.isChecked());
				persistanceVal.setVisible(!checkTerrainType.isChecked());
				frequencyVal.setVisible(!checkTerrainType.isChecked());
				powerVal.setVisible(!checkTerrainType.isChecked());
				octavesVal.setVisible(!checkTerrainType.isChecked());
			}
		});

		addText(left, "Use terrain types:");
		left.add(checkTerrainType).left().padLeft(40);
		left.row();


	}
	
	/**
	 * Adds a tree checkbox row and a 1 to 100 density slider with a percent label, laid out like
	 * the creature section but with a wider slider.
	 */
	public void treeSettings(Skin skin, Table left){
		left.row();
		checkTree = new CheckBox("  ", skin);
		checkTree.setChecked(ProceduralSettings.isTrees());	
		
		addText(left, "Generate trees:");
		left.add(checkTree).left().padLeft(30);
		left.row();
		
		treeSlider = new Slider(1, 100, 1, false, skin);
		treeSlider.setValue(ProceduralSettings.getTreesDensity());
		treeVal = new Label(String.valueOf(treeSlider.getValue()), skin);
		treeVal.setText(ProceduralSettings.getTreesDensity()+"%");

		treeSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String value = String.valueOf(treeSlider.getValue());
				treeVal.setText(value.length() > 4 ? value.substring(0, 4)+"%" : value+"%");
			}
		});

		left.add("Tree density:").width(1).left().padLeft(10);
		left.add(treeSlider).width(290).right().padLeft(10);
		left.add(treeVal).width(50).padLeft(10);

		left.row();
	}

	/**
	 * Adds the building and infinite-building checkboxes, plus two sliders: building count (0 to
	 * 500) and building density (1 to 300).
	 */
	public void buildingSettings(Skin skin, Table left){
		left.row();
		checkBuilding = new CheckBox("  ", skin);
		checkBuilding.setChecked(ProceduralSettings.isBuildings());
		
		checkInfiniteBuildings = new CheckBox("  ", skin);
		checkInfiniteBuildings.setChecked(ProceduralSettings.isInfiniteBuildings());
		
		addText(left, "Generate building:");
		left.add(checkBuilding).left().padLeft(50);
		left.row();
		addText(left, "Infinite buildings:");
		left.add(checkInfiniteBuildings).left().padLeft(50);
		left.row();
		
		// The count slider allows 0, unlike the density sliders, whose minimum is 1.
		buidlingSlider = new Slider(0, 500, 1, false, skin);
		buidlingSlider.setValue(ProceduralSettings.getNumOfBuildings());
		buildingVal = new Label(String.valueOf(buidlingSlider.getValue()), skin);
		buildingVal.setText(""+ProceduralSettings.getNumOfBuildings());

		buidlingSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String value = String.valueOf(buidlingSlider.getValue());
				buildingVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
			}
		});

		// setVisibility and the biome listeners do not touch this slider or its label, so the
		// density row stays visible in every mode.
		buildingDensitySlider = new Slider(1, 300, 1, false, skin);
		buildingDensitySlider.setValue(ProceduralSettings.getBuildingDensity());
		buildingDensityVal = new Label(String.valueOf(buildingDensitySlider.getValue()), skin);
		buildingDensityVal.setText(""+ProceduralSettings.getBuildingDensity());

		buildingDensitySlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String value = String.valueOf(buildingDensitySlider.getValue());
				buildingDensityVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
			}
		});

		left.add("Number of buildings:").width(1).left().padLeft(10);
		left.add(buidlingSlider).width(230).right().padLeft(60);
		left.add(buildingVal).width(50).padLeft(10);
		left.row();
		left.add("Building density:").width(1).left().padLeft(10);
		left.add(buildingDensitySlider).width(230).right().padLeft(60);
		left.add(buildingDensityVal).width(50).padLeft(10);

		left.row();
	}
	
	/**
	 * Empty-string cells act as spacers. They push the Generate button down one row and into the
	 * second column.
	 */
	public void regenerateButton(Skin skin, Table left){
		TextButton regenerateButton = new TextButton("Generate", skin);
		regenerateButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onRegenerateClick();
			}
		});
		left.row();
		left.add("");
		left.row();
		left.add("");
		left.add(regenerateButton);
	}

	/**
	 * Builds the block-selection choice (by biome or by humidity) and the five biome checkboxes,
	 * each seeded from ProceduralSettings.
	 */
	public void blockSelection(Skin skin, Table left){
		left.row();
		left.add("");
		left.row();

		checkIce = new CheckBox("    Ice ", skin);
		checkCold = new CheckBox("    Cold ", skin);
		checkForrest = new CheckBox("    Forrest ", skin);
		checkGrass = new CheckBox("    Grass ", skin);
		checkDesert = new CheckBox("    Desert ", skin);

		checkIce.setChecked(ProceduralSettings.isIce());
		checkCold.setChecked(ProceduralSettings.isCold());
		checkForrest.setChecked(ProceduralSettings.isForrest());
		checkGrass.setChecked(ProceduralSettings.isGrass());
		checkDesert.setChecked(ProceduralSettings.isDesert());

		checkBiome = new CheckBox("    By Biome ", skin);
		checkHumidity = new CheckBox("    By Humidity ", skin);

		checkBiome.setChecked(ProceduralSettings.isBiomes());
		checkHumidity.setChecked(ProceduralSettings.isHumidity());

		checkBiome.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				checkBiome.setChecked(true);
				checkHumidity.setChecked(false);
				checkIce.setChecked(true);
				checkCold.setChecked(true);
				checkForrest.setChecked(true);
				checkGrass.setChecked(true);
				checkDesert.setChecked(true);

				checkIce.setVisible(true);
				checkCold.setVisible(true);
				checkForrest.setVisible(true);
				checkGrass.setVisible(true);
				checkDesert.setVisible(true);
				
				checkInfiniteRivers.setVisible(true);
				checkInfiniteBuildings.setVisible(true);
				checkBuilding.setVisible(true);
				checkTree.setVisible(true);
				checkRiver.setVisible(true);
				checkCreature.setVisible(true);
				
				buidlingSlider.setVisible(true);
				treeSlider.setVisible(true);
				riverSlider.setVisible(true);
				creatureSlider.setVisible(true);
				
				buildingVal.setVisible(true);
				treeVal.setVisible(true);
				riverVal.setVisible(true);
				creatureVal.setVisible(true);
			}
		});

		checkHumidity.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				checkHumidity.setChecked(true);
				checkBiome.setChecked(false);
				checkIce.setChecked(false);
				checkCold.setChecked(false);
				checkForrest.setChecked(false);
				checkGrass.setChecked(false);
				checkDesert.setChecked(false);

				checkIce.setVisible(false);
				checkCold.setVisible(false);
				checkForrest.setVisible(false);
				checkGrass.setVisible(false);
				checkDesert.setVisible(false);
				
				checkInfiniteRivers.setVisible(false);
				checkInfiniteBuildings.setVisible(false);
				checkBuilding.setVisible(false);
				checkTree.setVisible(false);
				checkRiver.setVisible(false);
				checkCreature.setVisible(false);
				
				buidlingSlider.setVisible(false);
				treeSlider.setVisible(false);
				riverSlider.setVisible(false);
				creatureSlider.setVisible(false);
				
				buildingVal.setVisible(false);
				treeVal.setVisible(false);
				riverVal.setVisible(false);
				creatureVal.setVisible(false);

			}
		});

		// Rows are laid out with mixed cell counts (two or three per row), and padRight on the
		// last cell sets the right margin of each row.
		addText(left, "Block selection:");
		left.add(checkBiome).width(1);
		left.add(checkHumidity).width(1).padRight(100);
		left.row();

		addText(left, "Biomes:");
		left.add(checkIce).width(1);
		left.add(checkCold).width(1).padRight(100);
		left.row();
		left.add(checkForrest).width(1);
		left.add(checkGrass).width(1);
		left.add(checkDesert).width(1).padRight(100);
		left.row();

	}

	/**
	 * Places the widgets built in terrainTypeSettings as caption, slider and value rows. Called
	 * before those fields exist, this would add nulls.
	 */
	public void terrainSettings(Skin skin, Table left){
		addText(left, "Persistance:");
		addSlider(left, persistanceSlider);
		addValue(left, persistanceVal);
		left.row();
		addText(left, "Frequency:");
		addSlider(left, frequencySlider);
		addValue(left, frequencyVal);
		left.row();
		addText(left, "Power:");
		addSlider(left, powerSlider);
		addValue(left, powerVal);
		left.row();
		addText(left, "Octaves:");
		addSlider(left, octavesSlider);
		addValue(left, octavesVal);
		left.row();
	}

	/**
	 * The 300-pixel slider width is shared by all four noise rows, so they line up in one column.
	 */
	private void addSlider(Table left, Slider slider){
		left.add(slider).width(300);
	}

	/**
	 * Captions use a fixed 90-pixel cell and 10-pixel left pad, so sections built through this
	 * helper line up.
	 */
	private void addText(Table left, String text){
		left.add(text).width(90).padLeft(10);
	}

	private void addValue(Table left, Label label){
		left.add(label).width(90).padLeft(10);
	}

	/**
	 * Settings are stored before the reset so the regenerated world reads the new values.
	 */
	private void onRegenerateClick() {
		proceduralSetting();
		resetGame();
	}
	
	/**
	 * Tears down in order: clear the screen, regenerate through the factory, dispose and
	 * reinitialize physics, and clear both generator caches. The new GameScreen is created last,
	 * after the physics and caches have been reset.
	 */
	public void resetGame()
	{
		game.setScreen(null, true);
		GameFactory.getInstance().regenerate();
		Physics.dispose();
		Physics.fullInit();
		BiomeGenerator.clear();
		ModelGenerator.clear();
		game.setScreen(new GameScreen(game), true);
	}

	/**
	 * Copies widget states into the static ProceduralSettings. Whole-number settings are cast from
	 * the slider floats; their step is 1, so the cast drops only a ".0".
	 */
	public void proceduralSetting(){
		ProceduralSettings.setPersistance(persistanceSlider.getValue());
		ProceduralSettings.setFrequency(frequencySlider.getValue());
		ProceduralSettings.setPower(powerSlider.getValue());
		ProceduralSettings.setOctaves((int)octavesSlider.getValue());

		ProceduralSettings.setBiomes(checkBiome.isChecked());
		ProceduralSettings.setIce(checkIce.isChecked());
		ProceduralSettings.setCold(checkCold.isChecked());
		ProceduralSettings.setForrest(checkForrest.isChecked());
		ProceduralSettings.setGrass(checkGrass.isChecked());
		ProceduralSettings.setDesert(checkDesert.isChecked());
		
		ProceduralSettings.setTrees(checkTree.isChecked());
		ProceduralSettings.setTreesDensity((int)treeSlider.getValue());
		
		ProceduralSettings.setInfiniteBuildings(checkInfiniteBuildings.isChecked());
		ProceduralSettings.setBuildings(checkBuilding.isChecked());
		ProceduralSettings.setNumOfBuildings((int)buidlingSlider.getValue());
		ProceduralSettings.setBuildingDensity((int)buildingDensitySlider.getValue());

		ProceduralSettings.setTerrainType(checkTerrainType.isChecked());
		
		ProceduralSettings.setInfiniteRivers(checkInfiniteRivers.isChecked());
		ProceduralSettings.setRivers(checkRiver.isChecked());
		ProceduralSettings.setRiversDensity((int)riverSlider.getValue());
		
		ProceduralSettings.setCreatures(checkCreature.isChecked());
		ProceduralSettings.setCreaturesDensity((int)creatureSlider.getValue());

		// Both flags are set on every save, even if no value differs from what was loaded.
		ProceduralSettings.setCustomSetting(true);
		ProceduralSettings.setSettingsChanged(true);
	}

	@Override
	public Actor getActor() {
		return this;
	}

	@Override
	public String getIconName() {
		return null;
	}

}

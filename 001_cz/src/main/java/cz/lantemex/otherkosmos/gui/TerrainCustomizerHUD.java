/*
 * Builds a modal, movable window with five sliders for terrain generation settings: persistence,
 * frequency, power, octaves and threshold. Each slider has a label that mirrors its value, and a
 * Regenerate button sits below them. The constructor adds the window straight to the GameScreen's
 * stage. Slider changes only update labels; nothing reaches the generators until Regenerate is
 * clicked. On click, the slider values are copied into a new TerrainSettings, passed to both
 * generator classes through their static reloadSettings, and then GameFactory regenerates.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.map.generators.TerrainGenerator;
import cz.lantemex.otherkosmos.map.generators.TerrainGeneratorExperimental;
import cz.lantemex.otherkosmos.screen.GameScreen;
import cz.lantemex.otherkosmos.settings.TerrainSettings;

public class TerrainCustomizerHUD {


	private GameScreen game;

	private Window window;

	private Slider persistanceSlider;
	private Label persistanceVal;

	private Slider frequencySlider;
	private Label frequencyVal;

	private Slider powerSlider;
	private Label powerVal;

	private Slider octavesSlider;
	private Label octavesVal;

	private Slider thresholdSlider;
	private Label thresholdVal;



	public TerrainCustomizerHUD(GameScreen game) {
		// Loads a separate skin from the internal atlas file for each HUD instance.
		Skin skin = new Skin(Gdx.files.internal("data/atlases/uiskin.json"));

		window = new Window("Terrain customizer", skin);
		window.setMovable(true);
		window.setModal(true);
		window.setWidth(325);
		window.setHeight(225);

		persistanceSlider = new Slider(0, 5, 0.01f, false, skin);
		persistanceSlider.setValue(.3f);
		persistanceVal = new Label(String.valueOf(persistanceSlider.getValue()), skin);
		
		persistanceSlider.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				String value = String.valueOf(persistanceSlider.getValue());
				// The label is cut to four characters to hide float noise; a value printed as
				// 1.2700001 shows as 1.27.
				persistanceVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
			}
		});

		frequencySlider = new Slider(0, 1, 0.001f, false, skin);
		frequencySlider.setValue(.005f);
		frequencyVal = new Label(String.valueOf(frequencySlider.getValue()), skin);

		frequencySlider.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				String value = String.valueOf(frequencySlider.getValue());
				// Frequency gets five characters so that three decimals fit; with the 0.001 step,
				// 0.005 shows in full.
				frequencyVal.setText(value.length() > 5 ? value.substring(0, 5) : value);
			}
		});

		powerSlider = new Slider(0, 5, 0.01f, false, skin);
		powerSlider.setValue(.3f);
		powerVal = new Label(String.valueOf(powerSlider.getValue()), skin);

		powerSlider.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				String value = String.valueOf(powerSlider.getValue());
				powerVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
			}
		});

		octavesSlider = new Slider(0, 20, 1, false, skin);
		octavesSlider.setValue(3);
		octavesVal = new Label(String.valueOf(octavesSlider.getValue()), skin);

		octavesSlider.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				// The value is a float, so octaves display as "3.0"; four characters still fit the
				// maximum "20.0".
				String value = String.valueOf(octavesSlider.getValue());
				octavesVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
			}
		});

		thresholdSlider = new Slider(0, 5, 0.01f, false, skin);
		thresholdSlider.setValue(.2f);
		thresholdVal = new Label(String.valueOf(thresholdSlider.getValue()), skin);

		thresholdSlider.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				String value = String.valueOf(thresholdSlider.getValue());
				thresholdVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
			}
		});

		TextButton regenerateButton = new TextButton("Regenerate", skin);
		regenerateButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onRegenerateClick(event, x, y);
			}
		});

		// Column 0 holds the short name, column 1 the slider and column 2 the value label, with
		// fixed widths of 40, 230 and 50.
		window.columnDefaults(0).width(40);
		window.columnDefaults(1).width(230);
		window.columnDefaults(2).width(50);
		window.add("Per:");
		window.add(persistanceSlider);
		window.add(persistanceVal);
		window.row();
		window.add("Frq:");
		window.add(frequencySlider);
		window.add(frequencyVal);
		window.row();
		window.add("Pow:");
		window.add(powerSlider);
		window.add(powerVal);
		window.row();
		window.add("Oct:");
		window.add(octavesSlider);
		window.add(octavesVal);
		window.row();
		window.add("Tre:");
		window.add(thresholdSlider);
		window.add(thresholdVal);
		window.row();
		// The empty first cell shifts the button into the slider column.
		window.add("");
		window.add(regenerateButton).colspan(1);


		// The game reference is stored only after the layout is built, and the window is then
		// attached to its stage.
		this.game = game;
		this.game.getStage().addActor(window);
	}

	/**
	 * Builds a fresh TerrainSettings from the current slider positions and hands the same object
	 * to both generators before regenerate() is called.
	 */
	private void onRegenerateClick(InputEvent event, float x, float y) {
		TerrainSettings ts = new TerrainSettings();
		ts.setPersistance(persistanceSlider.getValue());
		ts.setFrequency(frequencySlider.getValue());
		ts.setPower(powerSlider.getValue());
		// The cast truncates, but the slider's step of 1 keeps the value whole, for example 3.0
		// becomes 3.
		ts.setOctaves((int)octavesSlider.getValue());
		ts.setThreshold(thresholdSlider.getValue());

		TerrainGenerator.reloadSettings(ts);
		TerrainGeneratorExperimental.reloadSettings(ts);
		GameFactory.getInstance().regenerate();
	}
}

/*
 * Shows a full-screen, modal, fixed window with a large "Saving" label whose trailing dots cycle.
 * display() makes it visible, catches the cursor, puts the player into menu control and turns off
 * key binds. The window takes its size from the injected stage, so onResize() must be called to
 * keep it covering the stage after a resize.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.controls.KeyBindManager;
import cz.lantemex.otherkosmos.gui.components.TransparentWindow;

/**
 * Displays when saving game
 * 
 * Displays on whole screen
 */
public class SavingScreen extends TransparentWindow {
	// Inject objects
	private Stage stage;

	private Table wrapper;
	private Label savingLabel;

	// Frame duration in seconds
	private float frameDuration = 1.0f;

	/**
	 * The animation starts in the constructor, so it runs from creation on, even while the window
	 * is hidden.
	 */
	public SavingScreen(Stage stage, Skin skin) {
		super("Saving Screen", skin);
		this.stage = stage;

		this.setFillParent(true);

		this.getTitleLabel().setAlignment(Align.center);

		init(skin);
		this.setSize(stage.getWidth(), stage.getHeight());
		this.setPosition(0, 0);
		this.setModal(true);
		this.setResizable(false);
		this.setMovable(false);
	}

	private void init(Skin skin) {
		// Main wrapper
		wrapper = new Table(skin);
		savingLabel = new Label("Saving", skin);
		savingLabel.setFontScale(3f, 3f);
		savingLabel.setAlignment(Align.center);
		wrapper.add(savingLabel).expand().center().row();
		this.add(wrapper).expand().center();
		createDotAnimation();
	}

	/**
	 * Each of the four frames waits frameDuration seconds, so with 1.0 a full cycle from "Saving"
	 * to "Saving..." takes 4 seconds. The delay value is read when the actions are built, so
	 * changing frameDuration afterwards does not change the speed.
	 */
	private void createDotAnimation() {
		savingLabel.addAction(
				Actions.forever(
						Actions.sequence(
								Actions.run(() -> savingLabel.setText("Saving")),
								Actions.delay(frameDuration),
								Actions.run(() -> savingLabel.setText("Saving.")),
								Actions.delay(frameDuration),
								Actions.run(() -> savingLabel.setText("Saving..")),
								Actions.delay(frameDuration),
								Actions.run(() -> savingLabel.setText("Saving...")),
								Actions.delay(frameDuration))));
	}

	public void display() {
		this.setVisible(true);
		Gdx.input.setCursorCatched(true);
		GameFactory.getInstance().getWorld().getPlayer().setMenuControlling(true);
		KeyBindManager.getInstance().disableKeybinds();
	}

	/**
	 * The constructor sets the size only once, so the owner must call this when the stage changes
	 * size.
	 */
	public void onResize() {
		this.setSize(stage.getWidth(), stage.getHeight());
	}
}

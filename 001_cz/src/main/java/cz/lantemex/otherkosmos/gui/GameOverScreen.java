package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.controls.KeyBindManager;
import cz.lantemex.otherkosmos.gui.components.TransparentWindow;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.physics.Physics;

public class GameOverScreen extends TransparentWindow {

	private Stage stage;
	private Table wrapper;

	private Array<Boolean> previousActorState;
	
	private Vector3 deathPosition;

	public GameOverScreen(Stage stage, Skin skin) {
		super("Death Screen", skin);

		this.stage = stage;
		this.previousActorState = new Array<>();

		// Records each actor's visibility by stage index and hides it, so restoreGUI can put the
		// same flags back by index later.
		for (Actor actor : stage.getActors()) {
			previousActorState.add(actor.isVisible());
			actor.setVisible(false);
		}

		this.setFillParent(true);
		this.getTitleLabel().setAlignment(Align.center);
		init(skin);
		this.setSize(stage.getWidth(), stage.getHeight());
		this.setPosition(0, 0);
		this.setModal(true);
		setVisible(false);
		setResizable(false);
		setMovable(false);
		
        // Starts in the hidden in-game state: the window stays invisible, the cursor is caught and
        // keybinds are on, with the actors just hidden shown again.
        restoreGUI();
	}

	private void init(Skin skin) {
		// create components
		wrapper = new Table(skin);
		
		Label gameOverText = new Label("Game Over", skin);
		gameOverText.setFontScale(3f, 3f);
		
		final TextButton respawn = new TextButton("Try again", skin);

		// align components
		gameOverText.setAlignment(Align.center);
		
		wrapper.add(gameOverText).expand().center().row();
		wrapper.add(respawn).padTop(10).row();

		this.add(wrapper).expand().center();

		// add listeners
		respawn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				resetPlayer();
				restoreGUI();
			}
		});
	}

	private void restoreGUI() {
		// hide this window
		this.setVisible(false);

		// hide mouse
		Gdx.input.setCursorCatched(true);

		// allow default controls
		GameFactory.getInstance().getWorld().getPlayer().setMenuControlling(false);

		KeyBindManager.getInstance().enableKeybinds();

		Array<Actor> currentActors = stage.getActors();
		// Actors added to the stage after display have no saved flag and keep their own
		// visibility; any removal shifts indexes, so flags can land on other actors.
		int minSize = Math.min(previousActorState.size, currentActors.size);

		for (int i = 0; i < minSize; i++) {
			currentActors.get(i).setVisible(previousActorState.get(i));
		}
	}
	
	private void resetPlayer() {
		
		/* Teleport to spawn */
		Chunk chunk = GameFactory.getInstance().getChunkManager().getOrCreateChunkAtWorldPosition(0, 0);
        Vector3 newPos = new Vector3(0, 251, 0);
        
        // Scans down from y=255 for the highest solid block with two free blocks above, e.g. solid
        // at 70 and free at 71 and 72 puts the body's centre at y=71.8, in those two blocks as it
        // stands after a landing. If none matches, y=251 is kept.
        for (int i = 255; i > 0; i--) {
            if (chunk.getBlock(0, i, 0).isPlayerCollide() && !chunk.getBlock(0, i + 1, 0).isPlayerCollide()
                    && !chunk.getBlock(0, i + 2, 0).isPlayerCollide()) {
                newPos = new Vector3(0.5f, i + 1.8f, 0.5f);
                break;
            }
        }
        
        /* Drop all items from inventories */
        GameFactory.getInstance().getInventoryManager().getMainInventory().dropAllItems(deathPosition);
        GameFactory.getInstance().getInventoryManager().getHoldableInventory().dropAllItems(deathPosition);
        GameFactory.getInstance().getInventoryManager().getWearableInventory().dropAllItems(deathPosition);
		
		Physics.warpPlayer(newPos);
		
		/* Reset Player state */
		MainClass.getCurrnetInstance().getCharacter().resetState();
		
	}

	public void display() {
		// Stored when the screen opens, because by the time of the click the player could have
		// been moved.
		deathPosition = GameFactory.getInstance().getWorld().getPlayer().getFeetPosition().getPosition();
		
		// Moved to the front before the flags are recorded, so a later toFront does not shift the
		// indexes that restoreGUI uses.
		this.toFront();
		previousActorState.clear();
		for (Actor actor : stage.getActors()) {
			previousActorState.add(actor.isVisible());
			if (actor != this) {
				actor.setVisible(false);
			}
		}

		this.setVisible(true);
		// unhide mouse
		Gdx.input.setCursorCatched(false);
		// disallow default controls
		GameFactory.getInstance().getWorld().getPlayer().setMenuControlling(true);

		KeyBindManager.getInstance().disableKeybinds();
	}

	public void onResize() {
		this.setSize(stage.getWidth(), stage.getHeight());
	}
}

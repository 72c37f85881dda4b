/*
 * Base for screens built on a scene2d Stage with a 1280x720 virtual size in an ExtendViewport. It
 * adds a full-size root table that subclasses add widgets to. Stage creation falls back through
 * three constructors and logs each failure. Subclasses supply init, which the base class never
 * calls, so each subclass chooses when it runs.
 */
package cz.lantemex.otherkosmos.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import cz.lantemex.otherkosmos.MainClass;

import lombok.extern.log4j.Log4j2;

@Log4j2
public abstract class StageScreen implements Screen {
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;

	protected Stage stage;

	protected Screen screen;

	protected Runnable onExit;

	protected Table table;

	protected MainClass game;

	public StageScreen(MainClass game) {
		this.game = game;
		// Initialize camera first
		OrthographicCamera stageCamera = new OrthographicCamera(WIDTH, HEIGHT);
		// Puts the origin at the bottom-left with y pointing up, centring the camera at (640,
		// 360).
		stageCamera.setToOrtho(false, WIDTH, HEIGHT);

		// Create viewport
		ExtendViewport viewport = new ExtendViewport(WIDTH, HEIGHT, stageCamera);

		// Try multiple approaches for stage creation
		stage = createCompatibleStage(viewport);

		screen = this;
		table = new Table().pad(0);
		table.setFillParent(true);
		table.setWidth(stage.getViewport().getWorldWidth());
		table.setHeight(stage.getViewport().getWorldHeight());
		stage.addActor(table);
	}
	/**
	 * Tries a Stage with an explicitly created batch first, then the viewport-only constructor.
	 */
	private Stage createCompatibleStage(ExtendViewport viewport) {
		// Approach 1: Try with explicit SpriteBatch creation
		try {
			SpriteBatch batch = createCompatibleSpriteBatch();
			return new Stage(viewport, batch);
		} catch (Exception e) {
			log.error("Failed to create Stage with custom SpriteBatch, trying default: {}", e.getMessage());
		}

		// Approach 2: Try with default constructor
		try {
			return new Stage(viewport);
		} catch (Exception e) {
			log.error("Failed to create Stage with viewport, trying minimal approach: {}", e.getMessage());
		}

		// Approach 3: Minimal approach
		Stage stage = new Stage();
		stage.setViewport(viewport);
		return stage;
	}

	// Helper method to create SpriteBatch with compatible settings
	private SpriteBatch createCompatibleSpriteBatch() {
		// Try different SpriteBatch creation approaches
		try {
			// Default SpriteBatch
			return new SpriteBatch();
		} catch (Exception e) {
			System.err.println("Default SpriteBatch creation failed: " + e.getMessage());
		}

		// Retried with a 1000-sprite capacity. If that also fails, the exception propagates to
		// createCompatibleStage.
		try {
			// SpriteBatch with custom size
			return new SpriteBatch(1000);
		} catch (Exception e) {
			System.err.println("SpriteBatch with custom size failed: " + e.getMessage());
			throw e;
		}
	}

	protected abstract void init();

	@Override
	public void resize(int width, int height) {
		if (stage != null && stage.getViewport() != null) {
			// Re-centres the camera and sets the table to the raw pixel size rather than the world
			// size.
			stage.getViewport().update(width, height, true);
			table.setWidth(width);
			table.setHeight(height);
		}
	}
	@Override
	public void dispose() {
		if (stage != null) {
			stage.dispose();
		}
	}

	public Stage getStage() {
		return stage;
	}
}

/*
 * Shows a splash image scaled to fit, with a red title centred over it, while polling the asset
 * manager each frame. When loading reports complete it switches once to world selection.
 */
package cz.lantemex.otherkosmos.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;

import java.util.Collection;

public class SplashScreen extends StageScreen {
	private boolean done;
	/**
	 * A separate batch for the title text, drawn after the stage so the text sits above the image.
	 */
	private final SpriteBatch batch = new SpriteBatch();
	private final BitmapFont font = new BitmapFont();
	/**
	 * The title is measured once in init, so render only has to centre it.
	 */
	private final GlyphLayout glyphLayout = new GlyphLayout();

	public SplashScreen(MainClass game) {
		super(game);
		init();
		done = false;
	}

	@Override
	public void init() {
		Table layout = new Table();
		layout.setFillParent(true);
		Image splash = new Image(Assets.get(Assets.Textures.SPLASH));
		splash.setScaling(Scaling.fit);
		layout.add(splash).expand().fill();
		stage.addActor(layout);
		font.setColor(Color.RED);
		String splashTitle = "The Other Cosmos";
		glyphLayout.setText(font, splashTitle);

	}

	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(Math.min(delta, GameScreen.GUI_FIXED_STEP));
		stage.draw();

		// text rendering with spritebatch
		batch.begin();
		// Centres the title on the screen: on a 1280x720 window, a 120-pixel-wide title is drawn
		// at x = 580.
		font.draw(batch, glyphLayout,
				Gdx.graphics.getWidth() / 2 - glyphLayout.width / 2,
				Gdx.graphics.getHeight() / 2 - glyphLayout.height / 2);
		batch.end();
		// if loading complete, go to the world selection screen
		if (Assets.update(100) && !done) {
			// Assets.update runs before the flag check on every frame. The flag stops a second
			// screen switch if render runs again.
			done = true;
			game.setScreen(new WorldSelectionScreen(game), true);
		}
	}

	/**
	 * Prints each registered block's class name twice per line.
	 */
	private void listBlocksToConsola(){
		Collection<Class<? extends IBlock>> ids = BlockAndItemRegister.getInstance().getAllBlockIds();
		for (Class<? extends IBlock> id : ids){
			IBlock b = BlockAndItemRegister.getInstance().getBlockByClass(id);
			System.out.printf("%s: %s%n", b.getClass().getName(), b.getClass().getName());
		}
	}

	@Override
	public void show() {

	}

	@Override
	public void dispose() {
		// Unloads the splash texture, then waits for any remaining asset loading to finish before
		// freeing the font and batch.
		stage.dispose();
		Assets.unload(Assets.Textures.SPLASH);
		Assets.finishLoading();
		font.dispose();
		batch.dispose();
	}

	@Override
	public void resize(int width, int height) {
		// Overrides the base resize, so the root table is not resized here.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}
}

/*
 * Blocks in its constructor until the Loader finishes, then loads a texture atlas and a UI skin.
 * Its render and lifecycle callbacks are empty, so it draws nothing.
 */
package cz.lantemex.otherkosmos.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import cz.lantemex.otherkosmos.Loader;
import cz.lantemex.otherkosmos.MainClass;

public class LoginScreen extends StageScreen {
	private Skin skin;
	private TextureAtlas atlas;

	public LoginScreen(MainClass game) {
		super(game);
		// Loading completes before init reads the skin and atlas files.
		Loader.loadAllAndWaitToFinish();
		init();
	}

	@Override
	protected void init() {
		atlas = new TextureAtlas("skin.atlas");
		skin = new Skin(Gdx.files.internal("data/atlases/uiskin.json"));
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}
}

/*
 * Runs the in-game 3D view, drawing a perspective camera's scene through a Voxel renderer each
 * frame, with the inherited scene2d stage drawn on top. Setup waits for the first resize, which
 * builds the camera at the character's spawn position and then calls init to set up the
 * generators, wire input and create the Voxel. Later resizes only update the viewport. A static
 * state flag, flipped from anywhere through setStateToGOBACKTOMENU, switches render into a
 * teardown path. That path ends the world, frees physics and generator caches, regenerates the
 * factory and moves to world selection.
 */
package cz.lantemex.otherkosmos.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.Voxel;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.generators.BiomeGenerator;
import cz.lantemex.otherkosmos.map.generators.CreaturePositionGenerator;
import cz.lantemex.otherkosmos.map.generators.ElephantCreatureDefinition;
import cz.lantemex.otherkosmos.map.generators.EndSpiderCreatureDefinition;
import cz.lantemex.otherkosmos.map.generators.FoxCreatureDefinition;
import cz.lantemex.otherkosmos.map.generators.GolemCreatureDefinition;
import cz.lantemex.otherkosmos.map.generators.ICreatureDefinition;
import cz.lantemex.otherkosmos.map.generators.KnightCreatureDefinition;
import cz.lantemex.otherkosmos.map.generators.ModelGenerator;
import cz.lantemex.otherkosmos.map.generators.RobotCreatureDefinition;
import cz.lantemex.otherkosmos.map.generators.TerrainGenerator;
import cz.lantemex.otherkosmos.map.generators.TerrainGeneratorExperimental;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.physics.InputController;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.settings.GlobalSettings;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class GameScreen extends StageScreen {

	private final GlobalSettings settings = GameFactory.getInstance().getSettings().getGlobalSettings();

	/**
	 * Set by each constructor, so getGameStage returns the stage of the most recently built
	 * GameScreen and throws a NullPointerException if none was built.
	 */
	private static GameScreen instance;
	public static enum State {RUNNING, GOBACKTOMENU}
	/**
	 * Caps the time passed to stage.act, so a 0.1 s frame hitch advances the UI by only about
	 * 0.033 s; SplashScreen reuses it.
	 */
	public static final float GUI_FIXED_STEP = 1.0f/30.0f;

	private PerspectiveCamera camera;

	/**
	 * Static and shared by all instances, so a new screen must reset it or it would start in
	 * teardown.
	 */
	private static State state;

	private Voxel voxel;

	
	public GameScreen(MainClass game) {
		super(game);
		state = State.RUNNING;
		instance = this;
	}

	public static Stage getGameStage(){
		return instance.stage;
	}

	public static void setStateToGOBACKTOMENU(){
		state = State.GOBACKTOMENU;
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		switch (state){
			// Runs only after the first resize has created camera and voxel, because clearOpenGL
			// and voxel.render dereference both.
			case RUNNING -> {
				clearOpenGL();
				voxel.render(delta);
				stage.act(Math.min(delta, GUI_FIXED_STEP));
				stage.draw();
			}
			// Teardown runs inside a render call and hands control to a new WorldSelectionScreen
			// at its end.
			case GOBACKTOMENU -> {
				ModuleManager.getInstance().worldEnd();
				Gdx.gl.glClearColor(1,1,1,1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				Physics.dispose();
				BiomeGenerator.clear();
				ModelGenerator.clear();
				// Prints the name of every live thread to the console.
				Set<Thread> threadSet=Thread.getAllStackTraces().keySet();
				for(Thread thrd : threadSet){
					System.out.println(thrd.getName());
				}
				GameFactory gameFactory = GameFactory.getInstance();
				gameFactory.regenerate();
				game.setScreen(new WorldSelectionScreen(game), true);
				System.out.println("allCleared");}
		}
	}

	/**
	 * Derives the sky colour from the camera's heading around the vertical axis. Facing +z gives
	 * angle 0 and colour (0, 0, 0.80). Facing +x gives atan2 = 90°, angle 45 and (0.088, 0.176,
	 * 0.627). Facing -z gives 180°, which halves to the 90 cap, and (0.176, 0.353, 0.451).
	 */
	private void clearOpenGL() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Vector3 v = camera.direction;
		float angle = Math.abs(MathUtils.atan2(v.x, v.z) * MathUtils.radiansToDegrees);
		angle = Math.min(90, angle / 2);
		// This clear uses the colour set on the previous frame, because the new clear colour is
		// set only afterwards.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glClearColor(angle / 2 / 255, (angle / 1) / 255, (255 - angle - 50) / 255, 1);
		// Keeps the Voxel's sky colour identical to the GL clear colour.
		voxel.setSkyColor(angle / 2 / 255, (angle / 1) / 255, (255 - angle - 50) / 255, 1);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		System.out.println("Stage resize: "+stage.getViewport().getWorldWidth()+" x "+stage.getViewport().getWorldHeight());
		// A null voxel marks the first resize, which performs the deferred setup.
		if (voxel == null) {
			createCamera(width, height);
			init();
		} else{
			// On later resizes the perspective camera takes the new pixel size and the Voxel
			// adapts.
			camera.viewportWidth = width;
			camera.viewportHeight = height;
			voxel.resize();
		}
	}

	@Override
	public void init() {
		TerrainGenerator.init(settings.getTerrain());
		TerrainGeneratorExperimental.init(settings.getTerrain());
		// Six fixed creature definitions are wrapped in a synchronized list before the position
		// generator receives them.
		List<ICreatureDefinition> creatureDefinitions = Collections.synchronizedList(new ArrayList<>());
		creatureDefinitions.add(new RobotCreatureDefinition());
		creatureDefinitions.add(new KnightCreatureDefinition());
		creatureDefinitions.add(new GolemCreatureDefinition());
		creatureDefinitions.add(new ElephantCreatureDefinition());
		creatureDefinitions.add(new EndSpiderCreatureDefinition());
		creatureDefinitions.add(new FoxCreatureDefinition());
		CreaturePositionGenerator.init(creatureDefinitions);
		Image crosshair = new Image(Assets.Regions.CROSSHAIR.getDrawable());
		table.add(crosshair);
		final InputMultiplexer inputMultiplexer = new InputMultiplexer();
		final InputController inputController = new InputController();
		// The InputController is added before the stage, so it sees each event first.
		inputMultiplexer.addProcessor(inputController);
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		voxel = Voxel.create(stage, camera, inputMultiplexer);
		voxel.setupProceduralWindow(game, this);
		// The same multiplexer is installed again after Voxel.create, which receives it as well.
		Gdx.input.setInputProcessor(inputMultiplexer);
		voxel.resize();
		enableAnisotropy();
	}

	/**
	 * Reads the maximum anisotropy into a 64-float buffer and throws GdxRuntimeException when no
	 * GL20 context exists.
	 */
	private void enableAnisotropy(){
		final FloatBuffer values = BufferUtils.newFloatBuffer(16 * 4);
		if (Gdx.gl20 != null) {
			Gdx.gl20.glGetFloatv(GL20.GL_MAX_TEXTURE_MAX_ANISOTROPY_EXT, values);
		} else {
			throw new GdxRuntimeException("GL20 not available");
		}
	}

	/**
	 * The camera has a 70° field of view and a 0.1 to 200 clip range. It starts facing -z and is
	 * then turned 182° about the up axis, so it faces almost +z.
	 */
	private void createCamera(int width, int height) {
		camera = new PerspectiveCamera(70, width, height);
		camera.near = 0.1f;
		camera.far = 200f;
		Position characterPos = MainClass.getCurrnetInstance().getCharacter().getSpawnPosition();
		camera.position.set(characterPos.getX(), characterPos.getY(), characterPos.getZ());
		camera.direction.set(0, 0, -1);
		camera.up.set(0,1,0);
		camera.rotate(camera.up, 182f);
		camera.update();
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Disposes only the Voxel.
		voxel.dispose();
	}

}

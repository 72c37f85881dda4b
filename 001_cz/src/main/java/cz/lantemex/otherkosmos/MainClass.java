/*
 * Runs the LibGDX game. A single instance, reached through getCurrnetInstance, owns the sprite
 * batch, shape renderer, random source and the current user, character, inventories and tutorial
 * steps. create prepares logging, preferences and assets, blocks until every asset is loaded,
 * starts the module and mod managers and then shows the splash screen. Screens change through
 * setScreen, which can dispose the screen it replaces. generateHints writes a starting hint set as
 * JSON into a world directory.
 */
package cz.lantemex.otherkosmos;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import cz.lantemex.otherkosmos.GameCharacter.GameCharacter;
import cz.lantemex.otherkosmos.dal.models.InventoryTypeModel;
import cz.lantemex.otherkosmos.dal.models.UserModel;
import cz.lantemex.otherkosmos.hintSystem.Hint;
import cz.lantemex.otherkosmos.hintSystem.HintJson;
import cz.lantemex.otherkosmos.hintSystem.TutorialSteps;
import cz.lantemex.otherkosmos.logging.GdxLogger;
import cz.lantemex.otherkosmos.logging.StdLogger;
import cz.lantemex.otherkosmos.mod.ModManager;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.screen.SplashScreen;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

import org.apache.logging.log4j.Level;

public class MainClass extends Game {

	private static MainClass currentInstance = null;

	private SpriteBatch batch;

	private Random random;

	private ShapeRenderer shapeRenderer;

	private UserModel user;

	private GameCharacter character;

	private InventoryTypeModel holdInv;

	private InventoryTypeModel mainInv;

	private TutorialSteps tutorialSteps;

	private int VIRTUAL_WIDTH = 1280;
	private int VIRTUAL_HEIGHT = 720;

	/**
	 * Private so that instances come only from getCurrnetInstance.
	 */
	private MainClass() {

	}

	/**
	 * Synchronized so concurrent first calls create a single instance.
	 */
	public synchronized static MainClass getCurrnetInstance() {
		if (currentInstance == null)
			currentInstance = new MainClass();

		return currentInstance;
	}

	@Override
	public void create() {
		// Standard error and output are wrapped in loggers at ERROR and INFO level before anything
		// else prints.
		System.setErr(new StdLogger(System.err, Level.ERROR, "stderr"));
		System.setOut(new StdLogger(System.out, Level.INFO, "stdout"));
		Gdx.app.setApplicationLogger(new GdxLogger());
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		// The back key is caught so the platform does not handle it itself.
		Gdx.input.setCatchKey(Keys.BACK, true);
		// Preferences must be opened before GamePreferences can read or save data.
		GamePreferences.init();
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		// Seeded from the clock, so each run gets a different random sequence.
		random = new Random(System.currentTimeMillis());
		// Assets must be initialized before its manager is handed to Texture and before the loader
		// queues anything.
		Assets.init();
		Texture.setAssetManager(Assets.getAssetManager());

		// Blocks until every queued asset is loaded; load errors are only printed.
		Loader.loadAllAndWaitToFinish();
		
		ModuleManager.getInstance();

		/**
		 * Initialize ModManager and load any mods.
		 */
		ModManager modManager = ModManager.instance();
		try {
			modManager.load();
		}
		catch (IOException exception) {
			// A mod loading failure is rethrown unchecked, so create stops before any screen is
			// set.
			throw new UncheckedIOException(exception);
		}
		
		// No screen exists yet, so there is nothing to dispose.
		setScreen(new SplashScreen(this), false);

	}

	@Override
	@Deprecated
	public void setScreen(Screen screen) {
		// Plain setScreen always disposes the screen being replaced.
		this.setScreen(screen, true);
	}

	public void setScreen(Screen screen, boolean dispose) {
		Screen old = getScreen();

		super.setScreen(screen);

		// The old screen is disposed only after the switch, once it is no longer current; pass
		// false to keep it for later reuse.
		if (dispose && old != null)
			old.dispose();
	}

	public GameCharacter getCharacter() {
		return character;
	}

	public void setCharacter(GameCharacter character) {
		this.character = character;
	}

	public void createDefaultCharacter() {
		UserModel user = getUser();
		if (user == null) {
			user = new UserModel("Java Duke", "");
		}
		// Replaces any current character with a new default one.
		character = new GameCharacter();
	}

	public UserModel getUser() {
		return user;
	}

	public void setUser(UserModel user) {
		this.user = user;
	}

	public InventoryTypeModel getMainInv() {
		return mainInv;
	}

	public void setMainInv(InventoryTypeModel mainInv) {
		this.mainInv = mainInv;
	}

	public InventoryTypeModel getHoldInv() {
		return holdInv;
	}

	public void setHoldInv(InventoryTypeModel holdInv) {
		this.holdInv = holdInv;
	}

	public Random getRandom() {
		return random;
	}
	public void generateHints(Path worldDir) {
		System.out.println("generateHints: " + worldDir);
		System.out.println("Present Project Directory : " + System.getProperty("user.dir"));

		// Each hint gets a fresh random UUID, so every call writes different identifiers.
		Hint hintWood = new Hint(1, UUID.randomUUID().toString(), "Wood", "Get a wood from tree.", "AchievmentImages/Wood.png", "", false);
		Hint hintPlank = new Hint(2, UUID.randomUUID().toString(), "Plank", "Make a wood plank.", "AchievmentImages/WoodPlank.png", "", false);
		Hint hintCraftingTable = new Hint(3, UUID.randomUUID().toString(), "Crafting table", "Create a crafting table.", "AchievmentImages/CraftingTable.png", "", false);
		Hint hintStick = new Hint(4, UUID.randomUUID().toString(), "Stick", "Make a stick from wood plank.", "AchievmentImages/Stick.png", "", false);
		Hint hintApple = new Hint(5, UUID.randomUUID().toString(), "Apple", "Find an apple", "AchievmentImages/Apple.png", "apple", false);
		Hint[] hintArr = new Hint[5];
		hintArr[0] = hintWood;
		hintArr[1] = hintPlank;
		hintArr[2] = hintCraftingTable;
		hintArr[3] = hintStick;
		hintArr[4] = hintApple;
		ArrayList<Hint> hintsList = new ArrayList<>(Arrays.asList(hintArr));

		HintJson hintJson = new HintJson(hintsList);

		Json json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);

		// The file is hintsData.json inside the world directory, resolved in LibGDX local storage.
		FileHandle fileHandle = Gdx.files.local(worldDir + File.separator + "hintsData.json");
		json.toJson(hintJson, HintJson.class, fileHandle);
	}

	public TutorialSteps getTutorialSteps() {
		if(tutorialSteps == null) {
			tutorialSteps = new TutorialSteps();
		}
		// Creates the steps on first use when none were set, and prints their hints on every call.
		System.out.println("MainClass getTutorialSteps(): "+tutorialSteps.getHints());
		return tutorialSteps;
	}

	public void setTutorialSteps(TutorialSteps tutorialSteps) {
		this.tutorialSteps = tutorialSteps;
	}

}

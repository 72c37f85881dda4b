/*
 * Standalone libGDX viewer for the experimental terrain generator. create loads assets,
 * initializes the generator with default terrain settings, registers the basic blocks and requests
 * the first 1280x1280 map. W/A/S/D move the view 500 units along Z or X and request a new map.
 * Maps are generated on a background thread and passed back as a Pixmap through postRunnable,
 * where the render thread swaps the texture. generationInProgress allows only one generation at a
 * time.
 */
package cz.lantemex.otherkosmos;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.ScreenUtils;

import cz.lantemex.otherkosmos.block.BasicBlockBundle;
import cz.lantemex.otherkosmos.block.BlockInitializer;
import cz.lantemex.otherkosmos.dal.models.CharacterModel;
import cz.lantemex.otherkosmos.dal.models.InventoryTypeModel;
import cz.lantemex.otherkosmos.dal.models.UserModel;
import cz.lantemex.otherkosmos.hintSystem.TutorialSteps;
import cz.lantemex.otherkosmos.map.generators.TerrainGeneratorExperimental;
import cz.lantemex.otherkosmos.settings.TerrainSettings;

import java.util.Random;

public class MainClassTerrainDebug extends Game {
    /**
     * The single instance, created lazily by getCurrnetInstance.
     */
    private static MainClassTerrainDebug currentInstance;
    private SpriteBatch batch;
    private Random random;
    private ShapeRenderer shapeRenderer;
    private UserModel user;
    private CharacterModel character;
    private InventoryTypeModel holdInv, mainInv;
    private TutorialSteps tutorialSteps;
    private TerrainGeneratorExperimental terrainGenerator;

    private int VIRTUAL_WIDTH = 1280;
    private int VIRTUAL_HEIGHT = 720;
    BitmapFont font;
    float low = 0.0f;
    float high = 0.0f;
    float persistence = 0.0f;
    float frequency = 0.0f;
    float power = 0.0f;
    int octaves = 0;
    /**
     * Top-left point of the text overlay. Each later line is drawn 20 pixels lower.
     */
    int[] startCoords = new int[]{1330, 1000};
    int posX = 0;
    int posZ = 0;
    /**
     * Set and cleared only on the render thread, in generateMapAsync and in the posted runnable.
     */
    boolean generationInProgress = false;
    /**
     * Latest finished map. Null until the first generation completes, and its previous texture is
     * disposed on each swap.
     */
    private Texture generatedMapTexture;


    private MainClassTerrainDebug() {
    }

    public synchronized static MainClassTerrainDebug getCurrnetInstance() {
        if (currentInstance == null) {
            currentInstance = new MainClassTerrainDebug();
        }
        return currentInstance;
    }

    @Override
    public void create() {
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        GamePreferences.init();
        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        random = new Random(System.currentTimeMillis());
        Assets.init();
        // Lets libGDX reload managed textures through the asset manager after the graphics context
        // is lost.
        Texture.setAssetManager(Assets.getAssetManager());
        font = new BitmapFont();
        loadAllAssets();
        // Blocks until every asset queued by loadAllAssets has loaded.
        Assets.finishLoading();
        // The generator and block set are prepared before the first map request below.
        TerrainGeneratorExperimental.init(TerrainSettings.defaultSettings());
        BlockInitializer bi = new BasicBlockBundle();
        bi.initBlocks();
        generateMapAsync();

    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0.2f, 1);
        batch.begin();
        if (generatedMapTexture != null) {
            batch.draw(generatedMapTexture, 0, 0);
        }
        font.draw(batch, "Position X: " + posX + " (A, D)", startCoords[0], startCoords[1]);
        font.draw(batch, "Position Z: " + posZ + " (W, S)", startCoords[0], startCoords[1] - 20);


        if (generationInProgress) {
            font.draw(batch, "Generating map...", startCoords[0], startCoords[1] - 40);
        }
        batch.end();
        if (Gdx.input.isKeyJustPressed(Input.Keys.W)) {
            // The position changes even while a map is being generated. That request is then
            // dropped by the guard, so the image can lag behind the shown coordinates until the
            // next key press.
            posZ -= 500;
            generateMapAsync();
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.S)) {
            posZ += 500;
            generateMapAsync();
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.D)) {
            posX += 500;
            generateMapAsync();
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.A)) {
            posX -= 500;
            generateMapAsync();
        }
    }

    private void generateMapAsync() {
        // A request made while a generation is running is dropped, not queued.
        if (generationInProgress) return;
        generationInProgress = true;

        new Thread(() -> {
            // posX and posZ are read on the worker thread when it runs, not when the request was
            // made.
            Pixmap pixmap = TerrainGeneratorExperimental.generateMap(1280, 1280, posX, posZ);
            // Texture creation needs the GL context, so it runs on the render thread via
            // postRunnable.
            Gdx.app.postRunnable(() -> {
                // The old texture is disposed before it is replaced, to free its GPU memory.
                if (generatedMapTexture != null) {
                    generatedMapTexture.dispose();
                }
                generatedMapTexture = new Texture(pixmap);
                pixmap.dispose(); // Dispose of the Pixmap after creating the Texture
                generationInProgress = false;
            });
        }).start();
    }

    private static void loadAllAssets() {
        // Only queues the atlases and models. Loading finishes in Assets.finishLoading.
        Assets.load(Assets.Atlases.GUI);
        Assets.load(Assets.Atlases.TERRAIN);
        Assets.load(Assets.Atlases.ITEMS);
        Assets.Models.KNIGHT.load();
        Assets.Models.ARCHER.load();
        Assets.Models.PENGUIN.load();
        Assets.Models.CHR_PAPA.load();
        Assets.Models.BART_SIMPSON.load();
        Assets.Models.ROBOT.load();
        Assets.Models.QUEST_INDICATOR.load();
        Assets.Models.MINECART.load();
        Assets.Models.ACTIVE_QUEST_INDICATOR.load();
        Assets.Models.ARROW.load();
    }
}

/*
 * Standalone libGDX app for tuning terrain noise. Each frame it draws a freshly generated noise
 * image with the current parameter values beside it. Arrow keys and W/S/A/D step frequency,
 * persistence, power and octaves through NoiseManager. create must run before render, because it
 * builds the batch, font and manager and copies the starting parameters from the manager's
 * rendered noise. The displayed numbers are updated only from the values the increase and decrease
 * methods return.
 */
package cz.lantemex.otherkosmos;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.ScreenUtils;

import cz.lantemex.otherkosmos.dal.models.CharacterModel;
import cz.lantemex.otherkosmos.dal.models.InventoryTypeModel;
import cz.lantemex.otherkosmos.dal.models.UserModel;
import cz.lantemex.otherkosmos.hintSystem.TutorialSteps;
import cz.lantemex.otherkosmos.terrain.NoiseManager;

import java.util.Random;

public class MainClassImages extends Game {
    /**
     * The single instance, created lazily by getCurrnetInstance.
     */
    private static MainClassImages currentInstance;
    private SpriteBatch batch;
    private Random random;
    private ShapeRenderer shapeRenderer;
    private UserModel user;
    private CharacterModel character;
    private InventoryTypeModel holdInv, mainInv;
    private TutorialSteps tutorialSteps;
    private NoiseManager noiseManager;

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


    private MainClassImages() {
    }

    /**
     * synchronized, so two first calls cannot create two instances.
     */
    public synchronized static MainClassImages getCurrnetInstance() {
        if (currentInstance == null) {
            currentInstance = new MainClassImages();
        }
        return currentInstance;
    }

    @Override
    public void create() {
        // Catching BACK stops the Android back button from closing the app.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        GamePreferences.init();
        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        random = new Random(System.currentTimeMillis());
        noiseManager = new NoiseManager(0);
        // Snapshot of the starting parameters. The overlay shows these until a key changes one.
        low = noiseManager.getRenderedNoise().getLow();
        high = noiseManager.getRenderedNoise().getHigh();
        persistence = noiseManager.getRenderedNoise().getPersistence();
        frequency = noiseManager.getRenderedNoise().getFrequency();
        power = noiseManager.getRenderedNoise().getPower();
        octaves = noiseManager.getRenderedNoise().getOctaves();
        font = new BitmapFont();

    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0.2f, 1);
        batch.begin();
        // A new texture is built from the generated image every frame. It is disposed only after
        // batch.end(), because the batch may not have drawn it until it flushes.
        Texture img = new Texture(noiseManager.generateImages());
        batch.draw(img, 0, 0);
        font.draw(batch, "LOW: " + low, startCoords[0], startCoords[1]);
        font.draw(batch, "HIGH: " + high, startCoords[0], startCoords[1] - 20);
        font.draw(batch, "PERSISTENCE: " + persistence + " (DOWN, UP)", startCoords[0], startCoords[1] - 40);
        font.draw(batch, "FREQUENCY: " + frequency + " (LEFT, RIGHT)", startCoords[0], startCoords[1] - 60);
        font.draw(batch, "POWER: " + power +" (S, W)", startCoords[0], startCoords[1] - 80);
        font.draw(batch, "OCTAVES: " + octaves +" (A, D)", startCoords[0], startCoords[1] - 100);
        batch.end();
        img.dispose();
        // else-if handles at most one key per frame. The new image appears on the next frame, when
        // render generates again.
        if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT)) {
            frequency = noiseManager.increaseFrequency();
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT)) {
            frequency = noiseManager.decreaseFrequency();
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.UP)) {
            persistence = noiseManager.increasePersistance();
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.DOWN)) {
            persistence = noiseManager.decreasePersistance();
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.W)) {
            power = noiseManager.increasePower();
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.S)) {
            power = noiseManager.decreasePower();
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.D)) {
            octaves = noiseManager.increaseOctaves();
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.A)) {
            octaves = noiseManager.decreaseOctaves();
        }
    }
}

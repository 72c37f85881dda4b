/*
 * Shows the world menu: saved worlds become buttons, and the player can create, play, edit, or
 * delete a world, or open the procedural settings, modules, and mods windows. init builds the
 * reusable widgets once, and show lays them out and wires the listeners. show calls
 * refreshNamesOfWorlds before fillScrollpane because the buttons come from the names it collects.
 * Clicking a world button stores it in selectedButton and reveals Play/Edit/Delete, whose handlers
 * read that button's name. Play, New World and fast start all run initializeBeforeWorldStart,
 * which prepares modules, settings, terrain, chunks, character, physics and noise in order, then
 * switches to GameScreen.
 */
package cz.lantemex.otherkosmos.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameCharacter.CharacterSerializer;
import cz.lantemex.otherkosmos.GameCharacter.GameCharacter;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.dal.DataSourceFactory;
import cz.lantemex.otherkosmos.dal.InventoryTypeDAO;
import cz.lantemex.otherkosmos.dal.models.InventoryTypeModel;
import cz.lantemex.otherkosmos.gui.ModsWindow;
import cz.lantemex.otherkosmos.gui.ModulesSelectionWindow;
import cz.lantemex.otherkosmos.gui.ProceduralSettingsWindowMenu;
import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.generators.TerrainGenerator;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.terrain.NoiseManager;
import cz.lantemex.otherkosmos.terrain.Voronoi;
import cz.lantemex.otherkosmos.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;

import lombok.extern.log4j.Log4j2;

import org.apache.commons.io.FileUtils;

@Log4j2
public class WorldSelectionScreen extends StageScreen {

    /**
     * Directory names found under the worlds folder, sorted newest first; refreshNamesOfWorlds
     * replaces the list, and fillScrollpane reads it. Deleting a world removes its button but
     * leaves this list unchanged.
     */
    private ArrayList<String> namesOfWorlds;

    SpriteBatch batch;
    /**
     * Set in show from the current window size.
     */
    float gameWidth;
    float gameHeight;
    private Skin skin;
    private TextButton newWorldButton;

    private TextButton procSettingsButton;

    private TextButton modulesSettingsButton;

    private TextButton modsButton;

    /**
     * Set when a new world is created and again at the end of world setup.
     */
    private String worldName;
    /**
     * Name of the world that Play, Edit and Delete act on, copied from selectedButton's name when
     * one of those is clicked.
     */
    private String selectedWorld;

    private Table tableScrollPane;

    /**
     * World button clicked last; null until a click in the list. The procedural settings handler
     * passes it on even while it is still null.
     */
    private TextButton selectedButton;

    private TextButton playGame;
    private TextButton edit;
    private TextButton delete;
    private TextButton exitGame;

    /**
     * Created once in init, so module choices made in the window are kept between openings and
     * read by initializeBeforeWorldStart.
     */
    private ModulesSelectionWindow modulesSelectionWindow;

    /**
     * Creates a new screen for world selection operations.
     *
     * @param game game instance
     */
    public WorldSelectionScreen(MainClass game) {
        super(game);
        // Runs in the constructor, so the skin, buttons and tableScrollPane exist before show uses
        // them.
        init();
    }

    @Override
    protected void init() {
        skin = SkinManager.getActiveSkin();
        newWorldButton = new TextButton("New World", skin);
        procSettingsButton = new TextButton("Procedural Settings", skin);
        modulesSettingsButton = new TextButton("Modules", skin);
        modulesSelectionWindow = new ModulesSelectionWindow(skin);
        modsButton = new TextButton("Mods",skin);
        exitGame = new TextButton("Exit Game", skin);
        table.setBackground(new TextureRegionDrawable(new TextureRegion(Assets.get(Assets.Textures.KOSMOSMENU))));
        table.setFillParent(true);
        batch = new SpriteBatch();
        tableScrollPane = new Table();
        // Runs during construction, so the main and hold inventory types are set on MainClass
        // before any world starts.
        checkInventoryTypes();
    }

    /**
     * Checks if there is at least one main type inventory and one hold type inventory
     */
    public void checkInventoryTypes(){
        //checks if InventoryType exists if not it creates it
            if (DataSourceFactory.getInstance().getInventoryTypeDAO().getType(InventoryTypeDAO.InventoryType.MAIN) == null) {
                // The DAO is queried once for the null check and again in the else branch; when no
                // stored MAIN type exists, a fresh model is set instead.
                MainClass.getCurrnetInstance().setMainInv(new InventoryTypeModel(InventoryTypeDAO.InventoryType.MAIN));
            } else {
                MainClass.getCurrnetInstance().setMainInv(DataSourceFactory.getInstance().getInventoryTypeDAO().getType(InventoryTypeDAO.InventoryType.MAIN));
            }
            if (DataSourceFactory.getInstance().getInventoryTypeDAO().getType(InventoryTypeDAO.InventoryType.HOLD) == null) {
                MainClass.getCurrnetInstance().setHoldInv(new InventoryTypeModel(InventoryTypeDAO.InventoryType.HOLD));
            } else {
                MainClass.getCurrnetInstance().setHoldInv(DataSourceFactory.getInstance().getInventoryTypeDAO().getType(InventoryTypeDAO.InventoryType.HOLD));
            }
    }

    @Override
    public void show() {
        gameWidth = Gdx.graphics.getWidth();
        gameHeight = Gdx.graphics.getHeight();
        // Without this, clicks would not reach the stage's buttons.
        Gdx.input.setInputProcessor(stage);

        table.add(newWorldButton);
        table.add(procSettingsButton).padRight(5f);
        // row() ends the first row after three buttons; Mods, the name label and the text field
        // share the second row.
        table.add(modulesSettingsButton).row();
        table.add(modsButton);

        modsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ModsWindow window = new ModsWindow(skin);
                window.setFillParent(true);
                stage.addActor(window);
            }
        });

        Label newWorld = new Label("World Name: ", skin);

        table.add(newWorld).padTop(20f);
        // The header label is a child of tableScrollPane too, so loops over its children also
        // visit it.
        tableScrollPane.add(new Label("Worlds: ", skin, "default")).left().colspan(2).row();

        playGame = new TextButton("Play", skin);
        edit = new TextButton("Edit Configuration", skin);
        delete = new TextButton("Delete", skin);
        // Kept hidden until a world button is clicked, so their handlers only run once
        // selectedButton is set.
        playGame.setVisible(false);
        edit.setVisible(false);
        delete.setVisible(false);
        // Pre-fills the field with the first free new-world-N name.
        String newWordlName = createNewWorldName();
        TextField textField = new TextField(newWordlName, skin);
        table.add(textField).padTop(20f).row();

        stage.addActor(exitGame);
        // Places the button near the right edge, using the base class's WIDTH rather than
        // gameWidth.
        exitGame.setX(WIDTH - exitGame.getWidth() - 10);
        exitGame.setY(30);

        // Must come before fillScrollpane, which builds one button per collected name.
        refreshNamesOfWorlds();

        exitGame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });


        procSettingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Resets the procedural settings to defaults before the window opens. The window
                // gets the directory named by the field's current text, which may not exist yet,
                // and false where Edit passes true.
                ProceduralSettings.setDefault();
                ProceduralSettingsWindowMenu ps = new ProceduralSettingsWindowMenu(game, getWorldDir(textField.getText()).toPath(), skin,false,selectedButton);
                stage.addActor(ps);
            }
        });

        modulesSettingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                modulesSelectionWindow.setFillParent(true);
                stage.addActor(modulesSelectionWindow);
            }
        });

        edit.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The selected button's name follows a rename made in the edit window.
                selectedWorld = selectedButton.getName();
                // Points the settings at the selected world and loads them, so the window opens
                // with that world's saved values.
                GameFactory.getInstance().getSettings().updateRelativeLocation(getWorldDir(selectedWorld).toPath());
                GameFactory.getInstance().getSettings().load();
                ProceduralSettingsWindowMenu ps = new ProceduralSettingsWindowMenu(game, getWorldDir(selectedWorld).toPath(), skin,true,selectedButton);
                stage.addActor(ps);
            }
        });

        fillScrollpane();

        Table tableEdit = new Table(skin);
        stage.addActor(tableEdit);

        tableEdit.add(playGame).row();
        tableEdit.add(edit).padTop(5f).row();
        tableEdit.add(delete).padTop(5f).row();

        ScrollPane scrollPane = new ScrollPane(tableScrollPane);
        // Fixed 200x300 viewport; names beyond it scroll.
        scrollPane.setBounds(0, 0, 200, 300);
        scrollPane.setSmoothScrolling(false);
        scrollPane.setPosition(30, 100);
        scrollPane.setTransform(true);

        tableEdit.setPosition(300, 230);

        playGame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedWorld = selectedButton.getName();
                // false selects the load path: modules set up for an existing world and settings
                // loaded, not created.
                initializeBeforeWorldStart(false ,selectedWorld);
            }
        });

        delete.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedWorld = selectedButton.getName();
                // The directory is resolved now; the confirm handler later matches the button by
                // the selectedWorld field.
                File file = getWorldDir(selectedWorld);
                Dialog dialog = new Dialog("", skin, "dialog");
                dialog.text("Are you sure you want to delete " + selectedWorld + "?");
                TextButton yesButton = new TextButton("yes", skin);

                yesButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        try {
                            FileUtils.deleteDirectory(file);
                            log.trace("File deleted");

                            // Removes the button whose name equals the world name; the header
                            // label has no name, so the null check skips it.
                            for (Iterator<Actor> iterator = tableScrollPane.getChildren().iterator(); iterator.hasNext(); ) {
                                Actor actor = iterator.next();
                                if (actor.getName() != null && actor.getName().equals(selectedWorld)) {
                                    tableScrollPane.removeActor(actor);
                                }
                            }

                            // Hides the actions so Play/Edit/Delete cannot target the removed
                            // world.
                            playGame.setVisible(false);
                            edit.setVisible(false);
                            delete.setVisible(false);

                        } catch (IOException e) {
                            // If the deletion fails, the stack trace is printed and the button and
                            // actions stay as they were.
                            e.printStackTrace();
                        }
                    }
                });

                dialog.button(yesButton);
                // The false result makes "no" only close the dialog.
                dialog.button("no", false);
                dialog.show(stage);

            }
        });

        stage.addActor(scrollPane);


        newWorldButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                File worldDir = getWorldDir(textField.getText());
                // Rejects an empty name or one whose directory already exists. Example: if
                // new-world-1 exists, typing it shows the dialog and starts nothing.
                if ( worldDir.exists() || textField.getText().length() < 1) {
                    Dialog dialog = new Dialog("", skin, "dialog");
                    dialog.text("Enter new UNIQUE name");
                    dialog.button("ok", true);
                    dialog.show(stage);
                } else {
                    WorldSelectionScreen.this.worldName = textField.getText();
                    if (!worldDir.exists() || !worldDir.isDirectory()) {
                        // mkdirs also creates the worlds folder if it is missing.
                        worldDir.mkdirs();
                    }
                    selectedWorld = worldName;

                    initializeBeforeWorldStart(true, worldName);
                }
            }
        });

        //Fast start straight into the default world
        if(GameFactory.getInstance().isFastStart()){
            // Fast start always treats "world" as a new world, so its JSON configs are written
            // again even when the directory exists.
            selectedWorld = "world";
            initializeBeforeWorldStart(true, selectedWorld);
        }
    }

    /**
     * Step order matters: settings are relocated and then created or loaded before anything reads
     * terrain settings. TerrainGenerator, the chunk manager and the noise seed therefore all see
     * this world's values, and the screen switch comes last.
     */
    private void initializeBeforeWorldStart(boolean newWorld, String selectedWorldName){
        // set up modules for the world
        Path worldPath = getWorldDir(selectedWorldName).toPath();
        // Modules are initialized first, with the choices from the modules window, before settings
        // are touched.
        ModuleManager.getInstance().initializeModuleManager(
                worldPath,
                newWorld ? ModuleManager.TYPE_OF_SETUP.NEW_WORLD : ModuleManager.TYPE_OF_SETUP.LOAD_EXISTING_WORLD,
                modulesSelectionWindow.getChosenModules());


        // update configuration
        GameFactory.getInstance().getSettings().updateRelativeLocation(worldPath);

        // load configuration
        if(newWorld){
            // For a new world the name is stored, then both JSON configs are written into the
            // world directory.
            GameFactory.getInstance().getSettings().getGlobalSettings().setWorldName( selectedWorldName );
            GameFactory.getInstance().getSettings().createJsonGameConfig();
            GameFactory.getInstance().getSettings().createJsonProcConfig();
        } else {
            GameFactory.getInstance().getSettings().load();
        }
        Path pathTMP = worldPath;
        GameFactory.getInstance().getMainClass().generateHints(pathTMP);

        // Runs before Voronoi and terrain generation, so those steps start from the reset random
        // state.
        Utils.resetRandom();

        Voronoi.generateVoronoi();
        TerrainGenerator.reloadSettings(GameFactory.getInstance().getSettings().getTerrainSettings());
        // Update chunk manager
        cz.lantemex.otherkosmos.map.ChunkManager chunkManager = GameFactory.getInstance().getChunkManager();
        chunkManager.updateSettings();
        chunkManager.updateDir(worldPath);
        this.worldName = selectedWorldName;
        // Generators are refreshed only after the chunk manager has new settings and a new
        // directory.
        chunkManager.refreshGenerators();

        //Load character
        ModuleManager.getInstance().setWorld((World) GameFactory.getInstance().getWorld());
        // The serializer reads the saved character from the world directory; a null result means
        // none could be loaded.
        GameCharacter character = CharacterSerializer.load(GameFactory.getInstance().getInventoryManager(), worldPath);
        // If the character cannot be loaded, then must create a new character.
        if(character != null){
            MainClass.getCurrnetInstance().setCharacter(character);
        } else {
            MainClass.getCurrnetInstance().createDefaultCharacter();
        }

        // Initialize physics
        Physics.fullInit();

        // Noise initialize
        updateNoiseManager();
        // Initialization has been completed
        goToGameScreen();
    }

    /**
     * Any exception while building GameScreen is logged, and the menu stays shown.
     */
    private void goToGameScreen() {
        try {
            GameScreen gameScreen = new GameScreen(game);
            log.info("Setting screen...");

            // On macOS the screen switch is deferred to the next frame
            if (System.getProperty("os.name").toLowerCase().contains("mac")) {
                Gdx.app.postRunnable(() -> {
                    game.setScreen(gameScreen, true);
                    log.info("Screen set successfully (macOS)");
                });
            } else {
                game.setScreen(gameScreen, true);
            }
        } catch (Exception e) {
            log.warn("Error creating GameScreen: {}", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the names of the worlds in the `world` folder.
     */
    public void refreshNamesOfWorlds() {

        // A new list on each call, so repeated refreshes never duplicate names.
        this.namesOfWorlds = new ArrayList<>();

        //Locate saves directory
        File folder = getWorldsDir();

        //Get all files in folder
        log.info(folder.getAbsolutePath());
        File[] listOfFiles = folder.listFiles();

        // The timestamp is used to sort worlds according to their last modification date.
        Comparator<File> fileComparato = (f1, f2) -> {
            try {
                return Files.readAttributes(f1.toPath(), BasicFileAttributes.class).lastModifiedTime().compareTo(
                        Files.readAttributes(f2.toPath(), BasicFileAttributes.class).lastModifiedTime());
            } catch (IOException e) {
                log.warn("File info read exception when sorting worlds.", e);
                return 0;
            }
        };
        //Sort files by last modification time, newest first
        Arrays.sort(listOfFiles, fileComparato.reversed());

        //Add all folder names to names of worlds
        for (int i = 0; i < Objects.requireNonNull(listOfFiles).length; i++) {
            // Plain files in the worlds folder are skipped; only directories count as worlds.
            if (listOfFiles[i].isDirectory()) {
                this.namesOfWorlds.add(listOfFiles[i].getName());
            }
        }
    }

    /**
     * Fills the scroll pane with data.
     */
    public void fillScrollpane(){
        for (String namesOfWorld : namesOfWorlds) {
            TextButton textButton = new TextButton(namesOfWorld, skin);
            // The button's name is the world name, which Play, Edit, Delete and the delete loop
            // look up.
            textButton.setName(namesOfWorld);

            tableScrollPane.add(textButton).padTop(10f).row();

            textButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // The clicked button turns red and every other child, the header label
                    // included, goes back to white, so one world is highlighted at a time.
                    textButton.setColor(Color.RED);
                    WorldSelectionScreen.this.selectedWorld = textButton.getName();
                    WorldSelectionScreen.this.selectedButton = textButton;
                    for (Iterator<Actor> iterator = tableScrollPane.getChildren().iterator(); iterator.hasNext(); ) {
                        Actor button = iterator.next();
                        if (button != textButton) { button.setColor(Color.WHITE); }
                    }
                    log.trace(namesOfWorld);
                    playGame.setVisible(true);
                    edit.setVisible(true);
                    delete.setVisible(true);
                }
            });

        }
    }

    @Override
    public void render(float delta) {
        // Runs each frame so the cursor stays free in the menu, even after a screen that captured
        // it.
        Gdx.input.setCursorCatched(false);
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act();
        stage.draw();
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

    /**
     * Replaces the noise manager with one seeded from the current terrain settings.
     */
    public void updateNoiseManager(){
        // Seeds a new NoiseManager from the current terrain seed, so it must run after the world's
        // settings are loaded or created.
        GameFactory.getInstance().setNoiseManager( new NoiseManager(GameFactory.getInstance().getSettings().getTerrainSettings().getSeed()));
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    /**
     * Checks the worlds folder and returns an unoccupied name for the new world.
     */
    private String createNewWorldName(){
        // Takes the first index whose directory is missing. Example: with new-world-1 and
        // new-world-2 present it returns new-world-3; if only new-world-2 exists it returns
        // new-world-1.
        String path = "new-world-";

        int index = 1;

        while(getWorldDir(path+index).exists()){
            index++;
        }
        return path+index;
    }

    /**
     * Returns worlds directory. If not exists, creates directory.
     */
    public static File getWorldsDir(){
        // Paths are relative to the working directory: "world" is tried first, then "../world". If
        // neither exists, "world" is created in the working directory.
        File folder = new File("world");
        if(!folder.exists()){
            if(new File("../world").exists()){
                folder = new File("../world");
            }
        }
        if(!folder.exists()){
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Returns path of a world.
     * @param dirName name of world
     */
    public static File getWorldDir(String dirName){
        // Path.resolve appends the name to the worlds folder, and an absolute name would replace
        // the folder. Example: "alpha" gives world/alpha.
        return getWorldsDir().toPath().resolve(dirName).toFile();
    }

}

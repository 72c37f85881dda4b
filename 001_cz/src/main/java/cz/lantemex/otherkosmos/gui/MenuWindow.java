/*
 * Full-screen modal pause menu with three buttons. Settings shows the shared controls menu, exit
 * without saving returns straight to the main menu, and save and exit shows a saving screen while
 * saveGame runs on a background thread. saveGame stores the player's spawn position from the
 * camera, module memory, and the brain state of creatures in the world and from ModelGenerator,
 * and abandons their active quests. It then stops the chunk and simulation update threads and
 * saves the world.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.Voxel;
import cz.lantemex.otherkosmos.controls.KeyBindManager;
import cz.lantemex.otherkosmos.dal.models.QuestModel;
import cz.lantemex.otherkosmos.gui.components.TransparentWindow;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.generators.ModelGenerator;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.screen.GameScreen;

public class MenuWindow extends TransparentWindow {

    private GameScreen screen;
    private MainClass game;

    public MenuWindow(final GameScreen screen,  final MainClass game, Skin skin) {
        super("Menu", skin);

        this.game = game;
        this.screen = screen;

        this.setMovable(false);
        // Being modal, the window blocks input to the actors behind it, and fill-parent stretches
        // it over its parent.
        this.setModal(true);
        setFillParent(true);
        init(skin);
        getTitleLabel().setAlignment(Align.center);

        System.out.println(getPadTop()+"<-----------------------------------------------");

    }

    public void init(Skin skin) {
        Table left = new Table(skin);
        add(left);

        TextButton settings = new TextButton("SETTINGS", skin);
        TextButton exitOnly = new TextButton("EXIT WITHOUT SAVING", skin);
        TextButton saveAndExit = new TextButton("SAVE AND EXIT", skin);

        left.add(settings).row();
        left.add(exitOnly).padTop(10).row();
        left.add(saveAndExit).padTop(10).row();

        settings.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Voxel.controlsMenu.setVisible(true);
                // A large z-index moves the controls menu to the front among its siblings.
                Voxel.controlsMenu.setZIndex(2000);
            }
        });

        saveAndExit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The window is hidden and detached and touch is disabled, so a second click
                // cannot start another save.
                setVisible(false);
                getStage().getActors().removeValue(MenuWindow.this, true);
                setTouchable(Touchable.disabled);
                // getStage still returns the stage here, because removing the window from the
                // stage's actor array does not clear its stage reference.
                SavingScreen savingScreen = new SavingScreen(getStage(), skin);
                getStage().addActor(savingScreen);
                savingScreen.toFront();
                savingScreen.setVisible(true);
                savingScreen.display();

                // Saving runs off the render thread so the saving screen keeps drawing; on an
                // exception this window is shown again, otherwise the return to the menu is
                // posted back to the render thread.
                new Thread(() -> {
                    try {
                        saveGame();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Gdx.app.postRunnable(() -> {
                            // removeValue above left this window's parent set, so addActor would
                            // return at once; it goes back into the stage's actors directly.
                            savingScreen.getStage().getActors().add(MenuWindow.this);
                            savingScreen.remove();
                            setTouchable(Touchable.enabled);
                            setVisible(true);
                            KeyBindManager.getInstance().enableKeybinds();
                        });
                        return;
                    }
                    // On success, the switch back to the main menu runs on the render thread.
                    Gdx.app.postRunnable(() -> GameScreen.setStateToGOBACKTOMENU());
                }).start();
            }
        });
        exitOnly.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Detaches the window in the same way as the save path but stores nothing before
                // leaving.
                setVisible(false);
                getStage().getActors().removeValue(MenuWindow.this, true);
                setTouchable(Touchable.disabled);
                GameScreen.setStateToGOBACKTOMENU();
            }
        });

    }

    private void saveGame() {
        System.out.println("Pozice: " + Player.camera.position.x + " " + Player.camera.position.y + " " +  Player.camera.position.z);
        // The player's current camera position becomes the spawn point stored on the character.
        MainClass.getCurrnetInstance().getCharacter().setSpawnPosition(new Position(Player.camera.position));
        ModuleManager.getInstance().saveModulesMemory();
        // Every world actor that is a Creature saves its brain state and drops its active quests;
        // the creatures kept by ModelGenerator get the same treatment next.
        for(ActorBehaviour actor : GameFactory.getInstance().getWorld().getActors()){
            if(actor instanceof Creature){
                ((Creature) actor).saveBrainState();
                QuestModel.abandonAllActiveQuests((Creature) actor);
            }
        }
        for(Creature creature: ModelGenerator.getCreatures()){
            creature.saveBrainState();
            QuestModel.abandonAllActiveQuests(creature);
        }
        // The update threads are stopped only after the creature state is stored, and the world is
        // saved last.
        GameFactory.getInstance().getChunkManager().killChunkUpdateThread();
        GameFactory.getInstance().getWorld().killSimulationUpdateThread();
        GameFactory.getInstance().getWorld().save();
    }
}

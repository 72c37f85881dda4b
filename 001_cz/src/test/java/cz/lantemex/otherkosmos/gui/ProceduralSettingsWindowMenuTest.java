/*
 * Drives the procedural settings window headlessly by finding its buttons by label and firing
 * their click listeners directly. The first two cases save an existing world and check that the
 * folder, the button label and a negative seed all survive. The third writes the world's config
 * files, changes the terrain type in memory and reloads, checking that the saved value wins.
 * Settings live on the shared GameFactory instance, so the cases restore the seed and the
 * procedural settings they change in finally blocks.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.settings.GameSettings;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.settings.ProceduralSettingsObject;
import cz.lantemex.otherkosmos.settings.TerrainSettings;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProceduralSettingsWindowMenuTest {

    @Test
    void savingAnEditedWorldKeepsItsNameAndFolder() throws Exception {
        // Each case starts the game itself, because no shared setup method is declared.
        HeadlessGame.start();
        // relative to the working directory, as the game's worlds are
        Path worldDir = Path.of("target", "worlds", "Meadow");
        // The folder has to exist before saving, and the test checks afterwards that it is still a
        // directory.
        Files.createDirectories(worldDir);
        // as the world selection screen's edit button does
        GameFactory.getInstance().getSettings().updateRelativeLocation(worldDir);
        Skin skin = SkinManager.getActiveSkin();
        TextButton worldButton = new TextButton("Meadow", skin);
        ProceduralSettingsWindowMenu window = new ProceduralSettingsWindowMenu(MainClass.getCurrnetInstance(), worldDir, skin, true, worldButton);

        click(find(window, "Save Settings"));
        assertTrue(Files.isDirectory(worldDir));
        // The button passed to the window shows the world's name, and saving must leave that label
        // as it was.
        assertEquals("Meadow", worldButton.getText().toString());
    }

    @Test
    void savingAnEditedWorldKeepsANegativeSeed() throws Exception {
        HeadlessGame.start();
        Path worldDir = Path.of("target", "worlds", "Hollow");
        Files.createDirectories(worldDir);
        GameFactory.getInstance().getSettings().updateRelativeLocation(worldDir);
        TerrainSettings terrain = GameFactory.getInstance().getSettings().getTerrainSettings();
        int seed = terrain.getSeed();
        // The seed is global state on the shared settings, so the old value is kept and put back
        // in finally.
        terrain.setSeed(-42);
        try {
            Skin skin = SkinManager.getActiveSkin();
            ProceduralSettingsWindowMenu window = new ProceduralSettingsWindowMenu(MainClass.getCurrnetInstance(), worldDir, skin, true,
                    new TextButton("Hollow", skin));

            // the seed field is pre-filled with "-42" and left untouched
            click(find(window, "Save Settings"));
            assertEquals(-42, terrain.getSeed());
        } finally {
            // Restores the seed so that later tests see the settings unchanged.
            terrain.setSeed(seed);
        }
    }

    @Test
    void aWorldLoadedAgainGetsTheTerrainTypeSavedWithIt() throws Exception {
        HeadlessGame.start();
        Path worldDir = Path.of("target", "worlds", "Plain");
        Files.createDirectories(worldDir);
        GameSettings settings = GameFactory.getInstance().getSettings();
        settings.updateRelativeLocation(worldDir);
        ProceduralSettingsObject before = new ProceduralSettingsObject();
        // Captures the current procedural settings, so the finally block can undo the save and the
        // load.
        settings.serializeProcSettings(before);
        try {
            // saved with its terrain type unticked, as a new world is written
            ProceduralSettings.setTerrainType(false);
            settings.createJsonGameConfig();
            settings.createJsonProcConfig();
            // The in-memory value is flipped after the files are written, so only loading the
            // saved files can bring back false.
            ProceduralSettings.setTerrainType(true);

            settings.load();
            assertFalse(ProceduralSettings.isTerrainType());
        } finally {
            // Puts back both the serialized procedural fields and the custom settings that loading
            // may have overwritten.
            settings.deserializeProcSettings(before);
            ProceduralSettings.setCustomSetting(before.customSettings);
        }
    }

    /**
     * Calls clicked with a null event at 0, 0 on every click listener of the button, without going
     * through the stage.
     */
    private static void click(TextButton button) {
        for (EventListener listener : button.getListeners()) {
            if (listener instanceof ClickListener click) {
                click.clicked(null, 0, 0);
            }
        }
    }

    /**
     * Searches depth first and returns the first text button with exactly this label, or null if
     * no actor in the tree has it.
     */
    private static TextButton find(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton button && button.getText().toString().equals(text)) {
                return button;
            }
            // A child group that contains a match is searched again so that its result can be
            // returned.
            if (actor instanceof Group child && find(child, text) != null) {
                return find(child, text);
            }
        }
        return null;
    }
}

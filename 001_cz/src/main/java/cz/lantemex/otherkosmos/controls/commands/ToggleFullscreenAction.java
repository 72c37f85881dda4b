/*
 * Command bound by default to F11 that switches the game between fullscreen on the current display
 * mode and a window sized from that mode.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;

import java.util.List;

/**
 * Player switches between fullscreen and windowed mode
 */
public class ToggleFullscreenAction extends AbstractCommand {

    public ToggleFullscreenAction() {
        super(ToggleFullscreenAction.class, "Toggle Fullscreen", Category.MISCELLANEOUS);
    }

    @Override
    public void execute(World world) {
        Graphics.DisplayMode displayMode = Gdx.graphics.getDisplayMode();
        // Example: on a 1920x1080 display, leaving fullscreen gives a 1536x864 window; the int
        // casts drop any fraction.
        if (Gdx.graphics.isFullscreen()) {
            // Back to the launcher's window size: 80% of the display.
            Gdx.graphics.setWindowedMode((int) (displayMode.width * 0.8), (int) (displayMode.height * 0.8));
        } else {
            Gdx.graphics.setFullscreenMode(displayMode);
        }
    }

    @Override
    public List<KeyStroke> getDefaults() {
        // A single default binding, F11 alone.
        return List.of(KeyStroke.getKeys(type, Input.Keys.F11));
    }
}

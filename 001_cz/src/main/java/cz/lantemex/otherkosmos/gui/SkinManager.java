package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Class for managing skins.
 *
 */
public class SkinManager 
{
    /** Actual skin used in the game. */
    private static Skin activeSkin = new Skin(Gdx.files.internal("data/atlases/uiskin.json"));

    /**
     * Paths to individual skins.
     * @see SkinManager#switchSkin(String)
     */
    private static String[] skins = 
            {
                "default",
                "pixel",
            };

    /**
     * @return Actual skin used in the game.
     */
    public static Skin getActiveSkin() {
        // Built when the class loads, so Gdx.files must already be initialized at that point.
        return activeSkin;
    }

    /**
     * @return List of the existing skins ids.
     */
    public static String[] getSkins() {
        return skins;
    }
    
    /**
     * Switch skin with id.
     * @param skin Id of the skin.
     */
    public static void switchSkin(String skin)
    {
        // Each switch loads a new Skin, and the previous one is not disposed here. Unknown ids
        // leave the active skin unchanged. A null id throws.
        if (skin.equalsIgnoreCase("default")) 
        {
            activeSkin = new Skin(Gdx.files.internal("data/atlases/uiskin.json")); 
        }
        else if (skin.equalsIgnoreCase("pixel")) {
            activeSkin = new Skin(Gdx.files.internal("data/atlases/SKINS/pixel/pixel.json")); 
        }
    }
}

/*
 * Switches the on-screen debug information on or off when F3 is pressed. It keeps the game stage's
 * debug drawing in step with that information.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.screen.GameScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Player opens or closes debug info
 */
public class ToggleDebugInfoCommand extends AbstractCommand {

    public ToggleDebugInfoCommand(){
        super(ToggleDebugInfoCommand.class, "Open Debug Information", Category.MISCELLANEOUS);
    }

    @Override
    public void execute(World world){
        // The branch is chosen from the debug helper's state, not from the stage. For example, if
        // the info is shown, the press hides it and turns stage debug drawing off.
        if (GameFactory.getInstance().getDebug().isInfoOnScreenShown()){
            GameFactory.getInstance().getDebug().hideInfoOnScreen();
            // setDebugAll on a scene2d Stage switches debug outlines for every actor on it.
            GameScreen.getGameStage().setDebugAll(false);
        }
        else{
            GameFactory.getInstance().getDebug().showInfoOnScreen();
            GameScreen.getGameStage().setDebugAll(true);
        }

    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        // Returns a mutable ArrayList copy, so callers can add to or remove from the default
        // bindings.
        return new ArrayList<>(List.of(KeyStroke.getKeys(type, Input.Keys.F3)));
    }

}

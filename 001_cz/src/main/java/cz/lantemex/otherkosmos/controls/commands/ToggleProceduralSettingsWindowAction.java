/*
 * Inverts the player's procedural-settings flag when G is pressed. No other player state is
 * checked first.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;

import java.util.ArrayList;
import java.util.List;

/**
 * Player opens or closes procedural settings
 */
public class ToggleProceduralSettingsWindowAction extends AbstractCommand {

    public ToggleProceduralSettingsWindowAction(){
        super(ToggleProceduralSettingsWindowAction.class, "Toggle Procedural Settings Window", Category.MISCELLANEOUS);
    }

    @Override
    public void execute(World world){
        // Each press negates the current value, so two presses leave the flag where it started.
        world.getPlayer().setInProceduralSetting(!world.getPlayer().isInProceduralSetting());
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        ArrayList<KeyStroke> keys = new ArrayList<>();
        // PRESS is named explicitly. It equals the type that the three-argument constructor
        // stores.
        keys.addAll(List.of(KeyStroke.getKeys(KeyStroke.Type.PRESS, Input.Keys.G)));
        return keys;
    }
}

/*
 * Shows or hides the map GUI on M or on left Control plus C. Each press flips the player's in-map
 * flag and the map actor's show lock. It also starts or stops map rendering and sets the map
 * actor's visibility.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.Voxel;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;

import java.util.ArrayList;
import java.util.List;

public class ToggleMapAction extends AbstractCommand {
    public ToggleMapAction(){
        super(ToggleMapAction.class, "Open Map", Category.GAMEPLAY);
    }

    @Override
    public void execute(World world) {
        // The branch depends only on the map actor's button flag, not on the player's flag.
        if (!Voxel.mapGuiActor.isButtonFlag()) { // chceme mapu otevřít
            // Both branches invert the player's flag, so it matches the actor's visibility only if
            // the two started out matching.
            world.getPlayer().setInMapGui(!world.getPlayer().isInMapGui());
            Voxel.mapGuiActor.changeShowLock();
            // Rendering is started before the actor is made visible.
            Voxel.mapGuiActor.startMapRendering();
            Voxel.mapGuiActor.setVisible(true);
        } else {
            world.getPlayer().setInMapGui(!world.getPlayer().isInMapGui());
            Voxel.mapGuiActor.changeShowLock();
            // Rendering is stopped before the actor is hidden.
            Voxel.mapGuiActor.stopMapRendering();
            Voxel.mapGuiActor.setVisible(false);
        }
    }

    @Override
    public List<KeyStroke> getDefaults() {
        ArrayList<KeyStroke> map = new ArrayList<>();
        map.addAll(List.of(KeyStroke.getKeys(KeyStroke.Type.PRESS, Input.Keys.M)));
        // Left Control plus C is also the default of MenuCursorControlCommand.
        map.addAll(List.of(KeyStroke.getKeys(KeyStroke.Type.PRESS, Input.Keys.CONTROL_LEFT, Input.Keys.C)));
        return map;
    }
}

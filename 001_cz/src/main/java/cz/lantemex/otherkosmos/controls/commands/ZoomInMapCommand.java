/*
 * Zooms the map GUI in when the numpad plus key is pressed. It does this by calling the map
 * actor's plus-button handler.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.Voxel;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;

import java.util.ArrayList;
import java.util.List;

/**
 * Command for zooming in map in map GUI
 */
public class ZoomInMapCommand extends AbstractCommand
{
    /**
     * Constructor for the command
     */
    public ZoomInMapCommand()
    {
        super(ZoomInMapCommand.class, "Zoom In Map", Category.GAMEPLAY);
    }

    @Override
    public void execute(World world)
    {
        // The shared map actor is used directly. No visibility or map-open check is made in this
        // command.
        Voxel.mapGuiActor.handlePlusButtonAction();
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        // Returned as a mutable ArrayList, so the caller may change the default bindings.
        return new ArrayList<>(List.of(KeyStroke.getKeys(type, Input.Keys.NUMPAD_ADD)));
    }
}

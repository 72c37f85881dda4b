/*
 * Zooms the map GUI out when the numpad minus key is pressed. It does this by calling the map
 * actor's minus-button handler.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.Voxel;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;

import java.util.ArrayList;
import java.util.List;

/**
 * Command for zooming out map in map GUI
 */
public class ZoomOutMapCommand extends AbstractCommand
{
    /**
     * Constructor for the command
     */
    public ZoomOutMapCommand()
    {
        super(ZoomOutMapCommand.class, "Zoom Out Map", Category.GAMEPLAY);
    }

    @Override
    public void execute(World world)
    {
        // Uses the same handler as the minus button. No check for an open map is made here.
        Voxel.mapGuiActor.handleMinusButtonAction();
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        // Returned as a mutable ArrayList, just like ZoomInMapCommand's defaults.
        return new ArrayList<>(List.of(KeyStroke.getKeys(type, Input.Keys.NUMPAD_SUBTRACT)));
    }
}

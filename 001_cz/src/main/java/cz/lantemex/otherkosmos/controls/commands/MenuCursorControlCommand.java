/*
 * Inverts the player's cursor-catched flag on a press of left Control plus C. The command keeps no
 * state of its own, so each press simply negates whatever value the player holds at that moment.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.List;

/**
 * Command to handle catching and releasing cursor in the menu
 */
public class MenuCursorControlCommand extends AbstractCommand
{
    /**
     * Constructor for the command
     */
    public MenuCursorControlCommand()
    {
        super(MenuCursorControlCommand.class, "Toggle Menu Control", Command.Category.MISCELLANEOUS);
    }

    @Override
    public void execute(World world)
    {
        Player player = world.getPlayer();
        player.setCursorCatched(!player.isCursorCatched());
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        // The same left Control plus C combination also appears among ToggleMapAction's defaults.
        return List.of(KeyStroke.getKeys(type, Input.Keys.CONTROL_LEFT, Input.Keys.C));
    }
}

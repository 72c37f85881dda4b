/*
 * Inverts the player's debug mode flag when L is pressed. The command uses the default PRESS
 * stroke type.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Command to handle enabling and disabling debug mode
 */
public class ToggleDebugModeCommand extends AbstractCommand
{
    /**
     * Constructor for the command
     */
    public ToggleDebugModeCommand()
    {
        super(ToggleDebugModeCommand.class, "Toggle Debug Mode", Category.MISCELLANEOUS);
    }

    @Override
    public void execute(World world)
    {
        Player player = world.getPlayer();
        // The new value is the negation of the current one, so the command works the same
        // whichever state the game starts in.
        player.setDebugMode(!player.isDebugMode());
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        // Wrapped in an ArrayList so the returned defaults can be changed by the caller.
        return new ArrayList<>(List.of(KeyStroke.getKeys(type, Input.Keys.L)));
    }
}

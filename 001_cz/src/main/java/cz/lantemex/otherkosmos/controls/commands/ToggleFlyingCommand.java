/*
 * Toggles the player's flying mode when left Control and P are pressed together. The command uses
 * the default PRESS stroke type.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.List;

/**
 * Command to handle enabling and disabling flying mode
 */
public class ToggleFlyingCommand extends AbstractCommand
{
    /**
     * Constructor for the command
     */
    public ToggleFlyingCommand()
    {
        super(ToggleFlyingCommand.class, "Toggle Flying", Category.GAMEPLAY);
    }

    @Override
    public void execute(World world)
    {
        Player player = world.getPlayer();
        // Each press negates the player's current flying flag. The command itself stores nothing.
        player.setFlyingMode(!player.isFlyingMode());
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        // List.of returns an immutable list, unlike the ArrayList defaults of some other commands.
        return List.of(KeyStroke.getKeys(type, Input.Keys.CONTROL_LEFT, Input.Keys.P));
    }
}

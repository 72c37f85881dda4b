/*
 * Flips the player's debug fly speed when left Control and F are pressed together, then prints the
 * new state to standard output. The stroke type is PRESS, which the shorter AbstractCommand
 * constructor supplies.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.List;

/**
 * Debug command for handling debug fly speed
 */
public class DebugFlySpeedCommand extends AbstractCommand
{
    /**
     * Constructor for the command
     */
    public DebugFlySpeedCommand()
    {
        super(DebugFlySpeedCommand.class, "Toggle Debug Speed", Category.GAMEPLAY);
    }

    @Override
    public void execute(World world)
    {
        Player player = world.getPlayer();
        // The toggle runs before the read, so the printed state is the one that has just taken
        // effect.
        player.toggleDebugSpeed();
        // The 8x and 1x labels are fixed text and are not read from the player.
        System.out.println("Debug speed: " + (player.isDebugSpeed() ? "ON (8x)" : "OFF (1x)"));
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        return List.of(KeyStroke.getKeys(type, Input.Keys.CONTROL_LEFT, Input.Keys.F));
    }
}

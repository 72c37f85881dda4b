/*
 * Saves the game world when left Control and S are pressed together. The command uses the default
 * PRESS stroke type.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;

import java.util.List;

/**
 * Command for saving the game
 */
public class SaveGameCommand extends AbstractCommand
{
    /**
     * Constructor for the command
     */
    public SaveGameCommand()
    {
        super(SaveGameCommand.class, "Save Game World", Category.MISCELLANEOUS);
    }

    @Override
    public void execute(World world)
    {
        // The world argument is not used here. The save goes through the world held by the
        // GameFactory singleton.
        GameFactory.getInstance().getWorld().save();
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        return List.of(KeyStroke.getKeys(type, Input.Keys.CONTROL_LEFT, Input.Keys.S));
    }
}

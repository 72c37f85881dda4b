/*
 * Binds a debug action that prints tree generator statistics when its key combination is pressed.
 * Execution ignores the world it is given and calls a static method on the generator base class,
 * so the command holds no state of its own.
 */
package cz.lantemex.otherkosmos.module.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.controls.commands.AbstractCommand;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.generators.AbstractTreeGenerator;

import java.util.List;

public class GenerateTreeDebugInfoCommand extends AbstractCommand
{

    public GenerateTreeDebugInfoCommand()
    {
        super(GenerateTreeDebugInfoCommand.class, "Generate Tree Debug Info", Command.Category.MISCELLANEOUS, KeyStroke.Type.PRESS);
    }

    @Override
    public void execute(World world)
    {
        AbstractTreeGenerator.printStatistic();
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        // libGDX key codes: 48 = T, 57 = left Alt
        return List.of(KeyStroke.getKeys(type, Input.Keys.T, Input.Keys.ALT_LEFT));
    }
}

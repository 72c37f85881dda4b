/*
 * Selects one slot of the player's holdable inventory, with one command object per slot index;
 * that index sets the display name, id, selected slot and default key.
 */
package cz.lantemex.otherkosmos.module.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.controls.commands.AbstractCommand;
import cz.lantemex.otherkosmos.map.World;

import java.util.List;

public class UseHoldableInventoryCommand extends AbstractCommand
{

    private int index;

    public UseHoldableInventoryCommand(int index)
    {
        super(GenerateTreeDebugInfoCommand.class, "Select Item " + (index + 1), Command.Category.GAMEPLAY, KeyStroke.Type.PRESS);
        this.index = index;
        // The index suffix keeps each slot command's id distinct, e.g. index 2 gives the class
        // name plus "_2".
        this.id = getClass().getCanonicalName() + "_" + index;
    }

    @Override
    public void execute(World world)
    {
        world.getPlayer().selectItemInHoldableInventory(index);
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        // libGDX digit key codes are consecutive, so index 0 maps to NUM_1 and index 2 to NUM_3,
        // matching the 1-based name.
        return List.of(KeyStroke.getKeys(type, Input.Keys.NUM_1 + index));
    }
}

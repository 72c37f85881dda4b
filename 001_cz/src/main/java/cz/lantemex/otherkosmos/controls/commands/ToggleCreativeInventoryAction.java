/*
 * Inverts the player's creative-tab flag when C is pressed. It makes no checks of menus or
 * inventory first.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;

import java.util.ArrayList;
import java.util.List;

/**
 * Player opens or closes creative inventory
 */
public class ToggleCreativeInventoryAction extends AbstractCommand {
    public ToggleCreativeInventoryAction(){
        super(ToggleCreativeInventoryAction.class, "Open Creative Menu", Category.INVENTORY);
    }

    @Override
    public void execute(World world){
        // The flag is read and written through the player in one step, so two presses in a row
        // return it to its starting value.
        world.getPlayer().setInCreativeTab(!world.getPlayer().isInCreativeTab());
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        ArrayList<KeyStroke> keys = new ArrayList<>();
        // PRESS is named directly here rather than taken from the type field. Both give PRESS,
        // since the three-argument constructor sets type to PRESS.
        keys.addAll(List.of(KeyStroke.getKeys(KeyStroke.Type.PRESS, Input.Keys.C)));
        return keys;
    }
}

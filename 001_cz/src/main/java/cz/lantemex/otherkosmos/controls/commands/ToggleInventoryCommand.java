/*
 * Opens or closes the inventory on E or I. It gives way first to the game menu and then to any
 * active submenu.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Player opens or closes inventory
 */
public class ToggleInventoryCommand extends AbstractCommand {

    public ToggleInventoryCommand(){
        super(ToggleInventoryCommand.class, "Open Inventory", Category.INVENTORY);
    }

    @Override
    public void execute(World world){

        // get access to the player object from world entity
        Player player = world.getPlayer();

        // cannot use inventory while in menu
        if (player.isInMenu()){
            // While the game menu is open, the press is ignored and no state changes.
            return;
        }

        // get activeMenu from player
        Actor activeMenu = player.getActiveMenu();

        // An open submenu takes priority. The first press closes it, and only a later press
        // toggles the inventory.
        if (activeMenu != null){
            player.setActiveMenu(null);
            return;
        }

        // Reached only when neither the menu nor a submenu is active.
        player.setInInventory(!player.isInInventory());
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        ArrayList<KeyStroke> keys = new ArrayList<>();
        keys.addAll(List.of(KeyStroke.getKeys(KeyStroke.Type.PRESS, Input.Keys.E), KeyStroke.getKeys(KeyStroke.Type.PRESS, Input.Keys.I)));
        return keys;
    }
}

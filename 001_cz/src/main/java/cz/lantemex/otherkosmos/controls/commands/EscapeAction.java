package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.Voxel;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.List;

/**
 * Player presses esc button to leave a submenu or open game menu
 */
public class EscapeAction extends AbstractCommand {

    public EscapeAction(){
        super(EscapeAction.class, "Escape", Category.MISCELLANEOUS);
    }

    @Override
    public void execute(World world){
        // get Player from World
        Player player = world.getPlayer();

        // if player is in inventory or in other submenu he can press esc to leave the submenu

        if (player.isInInventory() || player.getActiveMenu() != null) {
            player.setInInventory(false);
            player.setActiveMenu(null);
            return;
        }

        // open game menu
        player.setMenuWindowOpened(!player.isInMenu());

        // The controls menu is hidden on every toggle of the game menu, whether it is opening or
        // closing.
        if (Voxel.controlsMenu.isVisible()){
            Voxel.controlsMenu.setVisible(false);
        }
        System.out.println("Menu opened: " + player.isInMenu());
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        return List.of(KeyStroke.getKeys(type, Input.Keys.ESCAPE));
    }
}

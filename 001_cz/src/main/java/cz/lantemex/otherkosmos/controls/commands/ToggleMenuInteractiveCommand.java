package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.gui.GuiSettingsWindow;
import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.List;

/**
 * Command to handle actors visibility, for example to show or hide inventory.
 * Distinguish if the actor is in another operation than hidden.
 */
public class ToggleMenuInteractiveCommand extends ToggleMenuCommand
{
    /**
     * Constructor for the interactive menu command
     * @param layoutComponent Layout component, which will be shown or hidden
     * @param name Name of the show and hide operation
     * @param defaultKeys Default group of keys for the command
     */
    public ToggleMenuInteractiveCommand(LayoutComponent layoutComponent, String name, List<Integer> defaultKeys)
    {
        super(layoutComponent, name, defaultKeys);
        ((Actor) layoutComponent).setVisible(false);
    }

    @Override
    public void execute(World world)
    {
        // get access to the player object from world entity
        Player player = world.getPlayer();

        // cannot use inventory while in menu
        if (player.isInMenu()){
            return;
        }

        // get activeMenu from player
        Actor activeMenu = player.getActiveMenu();

        // Pressing the key for the menu that is already active closes it.
        if (activeMenu == actor)
        {
            player.setActiveMenu(null);
        }
        else if (activeMenu == null && (!player.isInInventory() || actor instanceof GuiSettingsWindow))
        {
            player.setActiveMenu(actor);
        }
    }
}

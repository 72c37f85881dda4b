package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.map.World;

import java.util.ArrayList;
import java.util.List;

/**
 * Command to handle actors visibility, for example to show or hide inventory
 */
public class ToggleMenuCommand extends AbstractCommand
{
    protected final Actor actor;
    protected final List<Integer> defaults;

    /**
     * Constructor for the command
     * @param layoutComponent Layout component, which will be shown or hidden
     * @param name Name of the show and hide operation
     * @param defaultKeys Default group of keys for the command
     */
    public ToggleMenuCommand(LayoutComponent layoutComponent, String name, List<Integer> defaultKeys)
    {
        super(ToggleMenuCommand.class, name, Command.Category.INVENTORY);
        // The layout component must be an Actor, or this cast throws ClassCastException.
        actor = (Actor) layoutComponent;
        // Adds the actor's class name to the shared id so each toggled component gets its own id,
        // for example ToggleMenuCommand_ plus the window's class name.
        id = id + "_" + actor.getClass().getName();
        // The default keys are stored as passed and read again on every getDefaults call.
        defaults = defaultKeys;
    }

    @Override
    public void execute(World world)
    {
        actor.setVisible(!actor.isVisible());
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        List<KeyStroke> result = new ArrayList<>();
        for (Integer key : defaults)
        {
            // Each key becomes its own single-key binding, so any one of the keys triggers the
            // toggle.
            result.add(KeyStroke.getKeys(type, key));
        }
        return result;
    }
}

/*
 * On K, creates a NotificationActor with a fixed title and text. It uses the active skin and the
 * stage of the active layout widget.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.gui.LayoutManager;
import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.gui.components.NotificationActor;
import cz.lantemex.otherkosmos.map.World;

import java.util.List;

/**
 * Temporary command for testing
 */
public class TestCommand extends AbstractCommand
{
    /**
     * Constructor for the command
     */
    public TestCommand()
    {
        super(TestCommand.class, "Test", Category.MISCELLANEOUS);
    }

    @Override
    public void execute(World world)
    {
        // The new object is not kept, so any visible effect has to come from the NotificationActor
        // constructor itself. That constructor is given the stage and a fresh, empty Actor.
        new NotificationActor("Info", "Text", SkinManager.getActiveSkin(), LayoutManager.getActiveWidget().getStage(), new Actor());
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        return List.of(KeyStroke.getKeys(type, Input.Keys.K));
    }
}

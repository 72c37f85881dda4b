/*
 * Registers a press-triggered miscellaneous command that, when executed, flips the shared bow
 * debug drawer between showing and hiding projectile paths, and supplies a default two-key
 * binding.
 */
package cz.lantemex.otherkosmos.extensions.bows;

import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.controls.commands.AbstractCommand;
import cz.lantemex.otherkosmos.map.World;

import java.util.List;

/**
 * Debug toggle command for bow module - switching off/on visualization of projectiles path
 */
public class BowDebugCommand extends AbstractCommand {

    public BowDebugCommand() {
        super(BowDebugCommand.class, "Toggle Draw Bow Module Debug Info", Command.Category.MISCELLANEOUS, KeyStroke.Type.PRESS);
    }


    @Override
    public void execute(World world) {
        BowModuleDebugDrawer.getInstance().toggle();
    }

    @Override
    public List<KeyStroke> getDefaults() {
        // The default binding is one stroke that combines both key codes and uses the command's
        // stroke type field.
        return List.of(
                KeyStroke.getKeys(
                        this.type,
                        43, 57
                )
        );
    }
}

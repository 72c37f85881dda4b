/*
 * A gameplay command that throws one unit of the player's selected item from the head position
 * along the head direction, then takes that unit out of the holdable inventory, with Q as its
 * default key.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.inventory.EmptyHand;
import cz.lantemex.otherkosmos.inventory.HoldableItem;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.ItemThrow;

import java.util.List;

public class DropItemCommand extends AbstractCommand {
    public DropItemCommand() {
        super(DropItemCommand.class, "Drop Item", Category.GAMEPLAY);
    }

    @Override
    public void execute(World world) {
        HoldableItem hItem = world.getPlayer().getHoldableInventory().getSelectedItem();
        // Nothing happens when no slot item exists or it is the empty hand; the exact class is
        // compared, so EmptyHand subclasses would pass.
        if ((hItem != null) && (hItem.getItem().getClass() != EmptyHand.class)) {
            ItemThrow.throwItem(hItem.getItem(),
                    world.getPlayer().getHeadPosition().getPosition(),
                    world.getPlayer().getHeadDirection(),
                    1
            );
            // Withdraws the same single unit counted in the throw above.
            world.getPlayer().getHoldableInventory().withdraw(hItem.getItem(), 1);
        }
    }

    @Override
    public List<KeyStroke> getDefaults() {
        return List.of(
                KeyStroke.getKeys(this.type, Input.Keys.Q)
        );
    }
}

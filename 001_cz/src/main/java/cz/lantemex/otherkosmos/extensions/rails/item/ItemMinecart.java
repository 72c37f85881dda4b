/*
 * Spawns a Train actor on the block above the clicked one, and marks the item as consumed by that
 * action.
 */
package cz.lantemex.otherkosmos.extensions.rails.item;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.rails.actor.Train;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.Player;

public class ItemMinecart extends ItemType implements IInteractableItem {

    public ItemMinecart() {
        super(
                "Minecart",
                10,
                0,
                Assets.Atlases.ITEMS.find("minecart")
        );
    }

    @Override
    public boolean consumeOnSecondaryAction() {
        // The minecart item is used up each time it is placed.
        return true;
    }

    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        // Targets the block directly above the clicked one, so the cart stands on top of the
        // clicked block.
        WorldBlockProvider upperBlock = blockProvider.getWorld().getBlockAtWorldPosition(
                blockProvider.getPosition().getBlockPosition(Position.Direction.TOP)
        );

        Position pos = upperBlock.getPosition();

        Train train = new Train();

        // Centres the cart in X and Z and lifts it 0.6; for an upper block at (3, 5, 7) the cart
        // lands at (3.5, 5.6, 7.5).
        train.trn(
                pos.getIntX() + 0.5f,
                pos.getIntY() + 0.6f,
                pos.getIntZ() + 0.5f
        );

        blockProvider.getWorld().addActor(train);
        return false;
    }
}

/*
 * Spawns an AdvancedTrain actor centred on the block above the clicked one, and marks the item as
 * consumed by that action.
 */
package cz.lantemex.otherkosmos.extensions.rails.item;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.rails.actor.AdvancedTrain;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.Player;

public class ItemAdvancedTrain extends ItemType implements IInteractableItem {

    public ItemAdvancedTrain() {
        super(
                "Advanced Train",
                10,
                0,
                Assets.Atlases.ITEMS.find("minecart")
        );
    }


    @Override
    public boolean consumeOnSecondaryAction() {
        // The item is used up each time it is placed.
        return true;
    }

    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        // Looks up the block directly above the clicked one, and the train is placed relative to
        // that block.
        WorldBlockProvider upperBlock = blockProvider.getWorld().getBlockAtWorldPosition(
                blockProvider.getPosition().getBlockPosition(Position.Direction.TOP)
        );

        Position pos = upperBlock.getPosition();

        AdvancedTrain train = new AdvancedTrain();

        // Centres the train in X and Z and raises it a full unit (0.6 + 0.4); for an upper block
        // at (3, 5, 7) the train lands at (3.5, 6.0, 7.5).
        train.trn(
                pos.getIntX() + 0.5f,
                pos.getIntY() + 0.6f + 0.4f,
                pos.getIntZ() + 0.5f
        );

        blockProvider.getWorld().addActor(train);
        return false;
    }
}

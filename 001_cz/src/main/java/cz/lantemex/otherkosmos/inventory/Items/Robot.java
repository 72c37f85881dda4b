/*
 * An item with the same placement check as ItemRobot: a secondary action on a block returns true
 * when the two blocks above it are hollow and the player is not in the robot naming window. It
 * adds no robot itself. consumeOnSecondaryAction returns true.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.Player;

public class Robot extends ItemType implements IInteractableItem {
    public Robot() {
        super("Robot Duke", 10, 0, Assets.Atlases.ITEMS.find("robot"));

    }

    @Override
    public boolean consumeOnSecondaryAction() {
        return true;
    }

    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        WorldBlockProvider upperBlock = blockProvider
                .getWorld()
                .getBlockAtWorldPosition(blockProvider.getPosition().getBlockPosition(Position.Direction.TOP));
        WorldBlockProvider upperUpperBlock = upperBlock
                .getWorld()
                .getBlockAtWorldPosition(upperBlock.getPosition().getBlockPosition(Position.Direction.TOP));

        // Both the block directly above the target and the one above that must be hollow;
        // otherwise the result is false.
        if (upperBlock.getBlockClass().isHollow() && upperUpperBlock.getBlockClass().isHollow()) {
            return !GameFactory.getInstance().getWorld().getPlayer().isInNameRobotWindow();
        }

        return false;
    }
}

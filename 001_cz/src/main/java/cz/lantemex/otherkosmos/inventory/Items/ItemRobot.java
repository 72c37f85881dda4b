/*
 * A robot item that spawns a robot when the secondary action is used on a block. It looks at the
 * two blocks stacked above the target. If both are hollow, it adds a new Robot to the
 * RobotController singleton, placed just above the lower one. It then reports success unless the
 * player is in the robot naming window. consumeOnSecondaryAction returns true.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.physics.robot.RobotController;

public class ItemRobot extends ItemType implements IInteractableItem {
    public ItemRobot() {
        super("Robot Duke", 10, 0, Assets.Atlases.ITEMS.find("robot"));

    }

    @Override
    public boolean consumeOnSecondaryAction() {
        return true;
    }

    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        // Each neighbour is looked up through its own world, starting from the clicked block and
        // moving one step TOP at a time.
        WorldBlockProvider upperBlock = blockProvider
                .getWorld()
                .getBlockAtWorldPosition(blockProvider.getPosition().getBlockPosition(Position.Direction.TOP));
        WorldBlockProvider upperUpperBlock = upperBlock
                .getWorld()
                .getBlockAtWorldPosition(upperBlock.getPosition().getBlockPosition(Position.Direction.TOP));

        // Both the block above the target and the next one up must be hollow; otherwise no robot
        // is added and false is returned.
        if (upperBlock.getBlockClass().isHollow() && upperUpperBlock.getBlockClass().isHollow()) {
            RobotController robotController = RobotController.getInstance();
            Vector3 blockPosition = upperBlock.getPosition().getPosition();
            // The spawn point is the lower hollow block's position shifted by 0.5 in x and z and
            // by 1 in y.
            robotController.addRobot(new cz.lantemex.otherkosmos.physics.robot.Robot(new Vector3(blockPosition.x + 0.5f, blockPosition.y + 1f, blockPosition.z + 0.5f)));
            // Returns false while the naming window is open, even though the robot has already
            // been added to the controller.
            return !GameFactory.getInstance().getWorld().getPlayer().isInNameRobotWindow();
        }

        return false;
    }
}

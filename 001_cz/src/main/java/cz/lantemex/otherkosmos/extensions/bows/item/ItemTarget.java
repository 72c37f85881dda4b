/*
 * Places a shooting target against a block: the clicked face is worked out from the player's head
 * position and view direction, and a Target actor is added unless one already sits at that face
 * position. Top faces get a circular model, all other faces a rectangular one.
 */
package cz.lantemex.otherkosmos.extensions.bows.item;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.bows.Utils;
import cz.lantemex.otherkosmos.extensions.bows.actor.Target;
import cz.lantemex.otherkosmos.extensions.bows.actor.creator.CircleTargetModelCreator;
import cz.lantemex.otherkosmos.extensions.bows.actor.creator.RectTargetModelCreator;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.physics.Player;

public class ItemTarget extends ItemType implements IInteractableItem {

  public ItemTarget() {
    super("Advanced Target", 64, 0, Assets.Atlases.ITEMS.find("advanced_target"));
  }

  @Override
  public boolean consumeOnSecondaryAction() {
    return true;
  }

  @Override
  public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
    Utils.Side clickedBlockSide = Utils.getSide(blockProvider.getPosition().getPosition(), player.getHeadPos(), player.getHeadDirection());
    // Built as a new vector, so adding 0.5 on each axis leaves the block's position as it was; a
    // block at (3, 4, 5) gives (3.5, 4.5, 5.5).
    Vector3 blockMiddlePosition = new Vector3(blockProvider.getPosition().getPosition()).add(0.5f, 0.5f, 0.5f);
    Vector3 position = getPositionBySide(blockProvider.getPosition().getPosition(), clickedBlockSide);
    // Exact equality against each existing Target's position; a match returns false and nothing is
    // placed.
    boolean targetExists = blockProvider.getWorld().getActors().stream()
            .filter(Target.class::isInstance)
            .map(Target.class::cast)
            .anyMatch(target -> position.equals(target.getPosition().getPosition()));
    if (targetExists) {
      return false;
    }
    Target target = createTarget(player, blockMiddlePosition, clickedBlockSide);
    blockProvider.getWorld().addActor(target);
    return true;
  }

  private Target createTarget(Player player, Vector3 blockMiddlePosition, Utils.Side clickedBlockSide) {
    // sub(0.5f) takes 0.5 off every axis, turning (3.5, 4.5, 5.5) back into (3, 4, 5) before the
    // side offset is applied.
    Vector3 blockPosition = getPositionBySide(blockMiddlePosition.cpy().sub(0.5f), clickedBlockSide);
    Model model = clickedBlockSide != Utils.Side.TOP
            ? new RectTargetModelCreator().createTarget()
            : new CircleTargetModelCreator().createTarget();
    return new Target(blockMiddlePosition, model, clickedBlockSide, blockPosition);
  }

  private Vector3 getPositionBySide(Vector3 blockMiddlePosition, Utils.Side side) {
    // Moves the given point by a distance of 1 along the side through Side.getOffset.
    return side.getOffset(blockMiddlePosition, 1f);
  }

}

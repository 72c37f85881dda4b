/*
 * Placeable campfire: using it on a block adds a Campfire actor resting on that block's top,
 * unless one already stands at exactly that point.
 */
package cz.lantemex.otherkosmos.extensions.bows.item;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.bows.actor.Campfire;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.physics.Player;

/**
 * <p>Item campfire slouží jako položitelný item na pozici kliku</p>
 */
public class ItemCampfire extends ItemType implements IInteractableItem {

  public ItemCampfire() {
    super("Campfire", 64, 0, Assets.Regions.ITEM_CAMPFIRE.descriptor());
  }

  @Override
  public boolean consumeOnSecondaryAction() {
    return true;
  }

  @Override
  public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
    Vector3 position = blockProvider.getPosition().getPosition();
    // Centres the fire over the block and lifts it above the top face; a block at (3, 4, 5) gives
    // (3.5, 5.1, 5.5).
    position.add(0.5f, 1.1f, 0.5f);
    // Exact Vector3 equality, so only a campfire at that same computed point counts; finding one
    // returns false and places nothing.
    boolean campfireExists = blockProvider.getWorld().getActors().stream()
            .filter(Campfire.class::isInstance)
            .map(Campfire.class::cast)
            .anyMatch(campfire -> position.equals(campfire.getPosition().getPosition()));
    if (campfireExists) {
      return false;
    }
    Campfire campfire = new Campfire(position);
    blockProvider.getWorld().addActor(campfire);
    return true;
  }
}

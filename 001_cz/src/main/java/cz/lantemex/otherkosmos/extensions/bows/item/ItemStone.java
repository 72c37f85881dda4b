/*
 * Throwable stone that is its own ammunition: holding only records the time, and release throws a
 * Stone with power scaled to a full hold of 5, while the item's z offset grows with the hold.
 */
package cz.lantemex.otherkosmos.extensions.bows.item;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.bows.actor.Projectile;
import cz.lantemex.otherkosmos.extensions.bows.actor.Stone;
import cz.lantemex.otherkosmos.extensions.bows.actor.behavior.ProjectileBehavior;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.List;

public class ItemStone extends Weapon<ItemStone> implements AmmoItem {
  public ItemStone() {
    super("STONE", 64, 100, Assets.Regions.STONE.descriptor());
  }

  @Override
  protected Class<ItemStone> getAmmoType() {
    return ItemStone.class;
  }

  @Override
  protected float getMaxTimeHeld() {
    return 5f;
  }

  @Override
  public void onSecondaryActionReleased(Player player, WorldBlockProvider worldBlockProvider) {
    if (!hasAmmo(player)) {
      return;
    }

    // A hold of 2.5 gives 50 and anything past 5 is capped at 100; the stone is fetched from the
    // inventory before consumeAmmo runs.
    float power = Math.min((lastTimeHeld / getMaxTimeHeld()) * 100.0f, 100f);
    fireProjectile(player, worldBlockProvider, power, findAmmoInInventory(player));
    consumeAmmo(player);
  }

  @Override
  public boolean onSecondaryActionHeld(Player player, WorldBlockProvider blockProvider, float timeHeld, Runnable resetCallback) {
    // Never fires on its own and ignores resetCallback, so the throw happens only on release.
    lastTimeHeld = timeHeld;
    return false;
  }

  @Override
  protected void fireProjectile(Player player, WorldBlockProvider blockProvider, float power, ItemStone ammoItem) {
    Projectile stone = ammoItem.createProjectile(player, power);
    blockProvider.getWorld().addActor(stone);
  }

  @Override
  public Vector3 getRotation() {
    return new Vector3(-90, 6, 45);
  }

  @Override
  public Vector3 getOffset() {
    float maxOffsetZ = 0.3f;
    // The z offset grows linearly to at most 0.3; a hold of 2.5 adds 0.15.
    float offsetZ = Math.min(lastTimeHeld / getMaxTimeHeld() * maxOffsetZ, maxOffsetZ);
    return new Vector3(0.7f, -0.2f, -0.8f).add(0, 0, offsetZ);
  }

  @Override
  public Vector3 getScale() {
    return new Vector3(0.75f, 0.75f, 0.9f);
  }

  @Override
  public Projectile createProjectile(Player player, float power) {
    // cpy() gives the stone its own direction and start vectors, so later head movement does not
    // alter them.
    Stone stone = new Stone(power, player.getHeadDirection().cpy(), player.getHeadPos().cpy());
    for (ProjectileBehavior<Stone> behavior : getBehaviors()) {
      stone.addBehavior(behavior);
    }
    return stone;
  }

  @Override
  public List<ProjectileBehavior<Stone>> getBehaviors() {
    // Empty, so the behaviour loop in createProjectile adds nothing.
    return List.of();
  }
}

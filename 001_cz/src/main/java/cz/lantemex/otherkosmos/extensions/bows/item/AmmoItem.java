/*
 * Contract for ammunition items: build a projectile for a shooter at a given power, and list the
 * projectile behaviours to attach.
 */
package cz.lantemex.otherkosmos.extensions.bows.item;

import cz.lantemex.otherkosmos.extensions.bows.actor.Projectile;
import cz.lantemex.otherkosmos.extensions.bows.actor.behavior.ProjectileBehavior;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.List;

public interface AmmoItem {
  Projectile createProjectile(Player player, float power);

  List<? extends ProjectileBehavior<? extends Projectile>> getBehaviors();
}

/*
 * Callback run on an object when it hits a Targetable.
 */
package cz.lantemex.otherkosmos.extensions.bows.item;

import cz.lantemex.otherkosmos.map.IWorld;

public interface Shootable {

  void onHit(IWorld world, Targetable targetable);

}

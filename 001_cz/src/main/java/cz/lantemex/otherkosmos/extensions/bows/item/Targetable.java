package cz.lantemex.otherkosmos.extensions.bows.item;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.map.IWorld;

/**
 * <p>Rozhraní pro metody intersectů</p>
 * <p>Metoda <pre>onHit</pre> slouží pro spuštění reakce na zásah</p>
 * <p>Metoda <pre>intersects</pre> slouží pro zjištění, zda zasahuje zásah do zaměřitelného itemu</p>
 * Metoda <pre>getIntersectionPoint</pre> slouží pro určení bodu na itemu, do kterého zasáhl hráč
 * Metoda <pre>calculateHitAccuracy</pre> slouží pro výpočet přesnosti zásahu
 */
public interface Targetable {
  /**
   * Target side of a hit; called with the projectile that struck it.
   */
  void onHit(IWorld world, Shootable shootable);

  boolean intersects(Vector3 shooterPos, Vector3 direction);

  Vector3 getIntersectionPoint(Vector3 shooterPos, Vector3 direction);

  float calculateHitAccuracy(Vector3 intersectionPoint);
}

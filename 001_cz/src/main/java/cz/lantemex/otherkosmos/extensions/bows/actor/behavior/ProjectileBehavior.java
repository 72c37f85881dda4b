package cz.lantemex.otherkosmos.extensions.bows.actor.behavior;

import cz.lantemex.otherkosmos.extensions.bows.actor.Projectile;
import cz.lantemex.otherkosmos.map.IWorld;

/**
 * Behavior attached to a projectile: set up once, simulated every tick,
 * notified when the projectile hits something and when it is removed.
 */
public interface ProjectileBehavior<T extends Projectile> {
    /**
     * Called once before any other method; implementations keep the projectile for later calls.
     */
    void initialize(T projectile);
    /**
     * Called every tick with the elapsed time in milliseconds.
     */
    void simulate(IWorld world, long deltaMillis);
    void onHit(IWorld world);
    void onRemove(IWorld world);
}

/*
 * Per-step hook a kinematic projectile calls while still moving.
 */
package cz.lantemex.otherkosmos.extensions.bows.actor;

import cz.lantemex.otherkosmos.map.IWorld;

public interface SimulationStrategy {
    void simulate(Projectile arrow, IWorld world, long deltaMillis);
}

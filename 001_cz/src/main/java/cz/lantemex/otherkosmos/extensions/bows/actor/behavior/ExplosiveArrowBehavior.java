/*
 * Turns an arrow's hit into an explosion. initialize stores the arrow. onHit reads its last
 * position, starts a MODELFIRE particle effect there and queues an ExplosionSimulation at the same
 * spot. The tick and removal callbacks do nothing, so all the work happens once, on impact.
 */
package cz.lantemex.otherkosmos.extensions.bows.actor.behavior;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.extensions.bows.ParticleEffectType;
import cz.lantemex.otherkosmos.extensions.bows.actor.Arrow;
import cz.lantemex.otherkosmos.extensions.bows.block.simulation.ExplosionSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.particle.ParticleEffectManager;

public class ExplosiveArrowBehavior implements ProjectileBehavior<Arrow> {
    /**
     * Set by initialize; onHit dereferences it, so initialize must run first.
     */
    private Arrow arrow;

    @Override public void initialize(Arrow projectile) {
        this.arrow = projectile;
    }

    @Override public void simulate(IWorld world, long deltaMillis) {

    }

    @Override public void onHit(IWorld world) {
        // cpy() gives the effect its own vector, so later changes to the arrow's position do not
        // move the effect.
        ParticleEffectManager.getInstance().startEffect(ParticleEffectType.MODELFIRE, arrow.getLastPosition().cpy());

        ExplosionSimulation explosionSimulation =
                new ExplosionSimulation(6, new Position(arrow.getLastPosition()));

        // The simulation goes to the simulation manager of the world held by GameFactory, not to
        // the world passed in.
        GameFactory.getInstance().getWorld().getSimulationManager().queueSimulation(explosionSimulation);
    }

    @Override public void onRemove(IWorld world) {

    }
}

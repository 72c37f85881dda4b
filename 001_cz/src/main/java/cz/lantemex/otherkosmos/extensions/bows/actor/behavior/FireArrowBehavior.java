/*
 * Keeps a FIRE particle effect riding just ahead of an arrow's tip. initialize starts the effect
 * 0.4 units along the arrow's direction from its last position. Each simulate call moves the
 * effect to that same offset point. onRemove stops the effect and drops the reference.
 */
package cz.lantemex.otherkosmos.extensions.bows.actor.behavior;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Matrix4;

import cz.lantemex.otherkosmos.extensions.bows.ParticleEffectType;
import cz.lantemex.otherkosmos.extensions.bows.actor.Arrow;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.physics.particle.ParticleEffectManager;

public class FireArrowBehavior implements ProjectileBehavior<Arrow> {

    /**
     * Null before initialize and after onRemove; updateParticlePosition returns early on null, so
     * ticks after removal do nothing.
     */
    private ParticleEffect particleEffect;
    private Arrow arrow;

    @Override public void initialize(Arrow projectile) {
        this.arrow = projectile;
        particleEffect = ParticleEffectManager.getInstance().startEffect(ParticleEffectType.FIRE,
                                                   arrow.getLastPosition().cpy().add(arrow.getDirection().cpy().scl(0.4f)));
    }

    public void updateParticlePosition() {
        if (particleEffect == null)
            return;

        // A new Matrix4 is the identity, so after trn the transform holds only the translation and
        // drops any rotation or scale.
        Matrix4 particleTransform = new Matrix4();
        particleTransform.trn(arrow.getLastPosition().cpy().add(arrow.getDirection().cpy().scl(0.4f)));
        System.out.println(arrow.getLastPosition().cpy().add(arrow.getDirection().cpy().scl(0.4f)));
        particleEffect.setTransform(particleTransform);
    }

    @Override public void simulate(IWorld world, long deltaMillis) {
        updateParticlePosition();
    }

    @Override public void onHit(IWorld world) {


    }

    @Override public void onRemove(IWorld world) {
        ParticleEffectManager.getInstance().stopEffect(particleEffect, ParticleEffectType.FIRE);
        // Clearing the field makes later simulate calls no-ops.
        particleEffect = null;
    }
}

/*
 * Shared contract for objects that change a ParticleEffect in place.
 */
package cz.lantemex.otherkosmos.physics.particle.modifiers;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;

public interface ParticleEffectModifier {
    void modify(ParticleEffect effect);
}

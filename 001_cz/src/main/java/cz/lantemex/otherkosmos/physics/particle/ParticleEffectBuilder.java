/*
 * Makes a modified copy of an existing particle effect by running a chain of modifiers over it,
 * then registers the result with ParticleEffectManager under a new type.
 */
package cz.lantemex.otherkosmos.physics.particle;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;

import cz.lantemex.otherkosmos.physics.particle.modifiers.ParticleEffectModifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder pro vytvoření upraveného částicového efektu.
 */
public class ParticleEffectBuilder {
    private final ParticleEffect originalEffect;
    private final ParticleEffectManager.IParticleEffectType effectType;
    private final List<ParticleEffectModifier> modifiers = new ArrayList<>();


    public ParticleEffectBuilder(ParticleEffect originalEffect, ParticleEffectManager.IParticleEffectType effectType) {
        this.originalEffect = originalEffect;
        this.effectType = effectType;
    }

    public ParticleEffectBuilder addModifier(ParticleEffectModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    public ParticleEffect build() {
        // Modifiers work on a copy, so the source effect is left untouched, and they run in the
        // order they were added.
        ParticleEffect effect = originalEffect.copy();
        for (ParticleEffectModifier modifier : modifiers) {
            modifier.modify(effect);
        }
       // If the new type is already registered, the manager logs an error and keeps the old one,
       // but the copy is still returned.
       ParticleEffectManager.getInstance().registerParticleEffect(effectType, effect);
        return effect;
    }

}

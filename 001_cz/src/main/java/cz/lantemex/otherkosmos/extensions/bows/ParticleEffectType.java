/*
 * Names the bow module's particle effects and maps each one to a file, e.g. MODELFIRE gives
 * "data/particles/modelfire.pfx".
 */
package cz.lantemex.otherkosmos.extensions.bows;

import cz.lantemex.otherkosmos.physics.particle.ParticleEffectManager;

public enum ParticleEffectType implements ParticleEffectManager.IParticleEffectType {
    FIRE,
    CONFETTI,
    MODELFIRE,
    EXPLOSIVE;

    @Override
    public String getName() {
        return name();
    }

    public String getFilePath() {
        return "data/particles/"+name().toLowerCase()+".pfx";
    }
}

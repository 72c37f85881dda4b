/*
 * Resizes particles in a ParticleEffect in place by multiplying the value of every ScaleInfluencer
 * by scaleFactor. modify goes through each controller and its influencers, and leaves every other
 * influencer type alone.
 */
package cz.lantemex.otherkosmos.physics.particle.modifiers;

import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.influencers.Influencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.ScaleInfluencer;
import com.badlogic.gdx.utils.Array;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ScaleModifier implements ParticleEffectModifier {

    private final float scaleFactor;

    @Override
    public void modify(ParticleEffect effect) {
        Array<ParticleController> controllers = effect.getControllers();

        for (ParticleController controller : controllers) {
            Array<Influencer> influencers = controller.influencers;

            for (Influencer influencer : influencers) {
                if (influencer instanceof ScaleInfluencer scaleInfluencer) {
                    // Both the low and the high ranges are scaled, so factor 0.5 turns low 1..2
                    // and high 3..4 into low 0.5..1 and high 1.5..2. Repeated calls compound.
                    scaleInfluencer.value.setLow(scaleInfluencer.value.getLowMin() * scaleFactor, scaleInfluencer.value.getLowMax() * scaleFactor);
                    scaleInfluencer.value.setHigh(scaleInfluencer.value.getHighMin() * scaleFactor, scaleInfluencer.value.getHighMax() * scaleFactor);
                }
            }
        }
    }
}

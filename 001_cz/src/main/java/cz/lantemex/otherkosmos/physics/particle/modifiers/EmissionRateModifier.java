/*
 * Multiplies the emission of every RegularEmitter in a ParticleEffect by emissionRateScale,
 * changing the effect in place. Emitters of any other type are skipped.
 */
package cz.lantemex.otherkosmos.physics.particle.modifiers;

import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.emitters.Emitter;
import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.graphics.g3d.particles.values.ScaledNumericValue;
import com.badlogic.gdx.utils.Array;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class EmissionRateModifier implements ParticleEffectModifier {

    private final float emissionRateScale;

    @Override
    public void modify(ParticleEffect effect) {
        Array<ParticleController> controllers = effect.getControllers();

        for (ParticleController controller : controllers) {
            Emitter emitter = controller.emitter;
            if (emitter instanceof RegularEmitter regularEmitter) {
                ScaledNumericValue emission = regularEmitter.getEmission();
                // Only the high range is scaled and the low range is kept. Calls compound, so a
                // scale of 2 applied twice turns a high of 10..20 into 40..80.
                emission.setHigh(emission.getHighMin() * emissionRateScale, emission.getHighMax() * emissionRateScale);
            }
        }
    }
}

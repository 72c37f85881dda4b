/*
 * Recolours a libGDX ParticleEffect in place so that particles fade over their life from
 * startColor to endColor. modify walks every controller of the effect and every influencer of each
 * controller. Each ColorInfluencer.Single it finds gets a new GradientColorValue, which replaces
 * whatever colour value that influencer had before. Only the r, g and b channels of the two
 * colours are used; their alpha is ignored.
 */
package cz.lantemex.otherkosmos.physics.particle.modifiers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.influencers.ColorInfluencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.Influencer;
import com.badlogic.gdx.graphics.g3d.particles.values.GradientColorValue;
import com.badlogic.gdx.utils.Array;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ColorModifier implements ParticleEffectModifier {

    private final Color startColor;
    private final Color endColor;

    @Override
    public void modify(ParticleEffect effect) {
        Array<ParticleController> controllers = effect.getControllers();

        for (ParticleController controller : controllers) {
            Array<Influencer> influencers = controller.influencers;

            for (Influencer influencer : influencers) {
                // Only the Single variant matches, so other kinds of colour influencer keep their
                // colours.
                if (influencer instanceof ColorInfluencer.Single colorInfluencer) {
                    GradientColorValue gradient = new GradientColorValue();
                    // Six floats make two RGB stops at times 0 and 1, so the gradient runs from
                    // startColor to endColor.
                    gradient.setColors(new float[]{
                            startColor.r, startColor.g, startColor.b,
                            endColor.r, endColor.g, endColor.b
                    });
                    // The timeline points are relative particle life, from 0 at birth to 1 at
                    // death, one for each colour stop.
                    gradient.setTimeline(new float[]{0f, 1f});
                    colorInfluencer.colorValue = gradient;
                }
            }
        }
    }
}

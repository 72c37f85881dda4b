/*
 * Pooled component holding 3D animations keyed by name.
 */
package cz.lantemex.otherkosmos.entityframework.components;

import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.utils.ArrayMap;

public final class AnimationComponent extends BasePoolableComponent {

    public ArrayMap<String, Animation> animations = new ArrayMap<>();

    @Override
    public void reset() {
        // Clears the entries in place, so a recycled instance starts empty but keeps its map.
        animations.clear();
    }
}

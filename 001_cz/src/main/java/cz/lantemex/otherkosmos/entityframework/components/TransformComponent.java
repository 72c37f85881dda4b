/*
 * Pooled component holding a position vector and a rotation vector.
 */
package cz.lantemex.otherkosmos.entityframework.components;

import com.badlogic.gdx.math.Vector3;

public final class TransformComponent extends BasePoolableComponent {

    public final Vector3 position = new Vector3();
    public final Vector3 rotation = new Vector3();

    @Override
    public void reset() {
        // The vectors are final, so they are zeroed in place rather than replaced.
        position.setZero();
        rotation.setZero();
    }
}

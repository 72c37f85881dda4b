/*
 * Bullet motion state for a kinematic body whose stored transform carries a render scale. Physics
 * reads the transform with the scale divided out and writes it back with the scale reapplied, so
 * the engine works on an unscaled matrix. An optional updater runs just before each read.
 */
package cz.lantemex.otherkosmos.extensions.rails.physics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;

import java.util.function.BooleanSupplier;

public class ScaledKinematicObjectMotionState extends btMotionState {
    private final Matrix4 transform;

    private final Vector3 scale;

    // worldTransformUpdater allows to update transformation before physics calculations start
    private BooleanSupplier worldTransformUpdater;

    public ScaledKinematicObjectMotionState(Matrix4 transform, float scale, BooleanSupplier worldTransformUpdater) {
        this(transform, new Vector3(scale, scale, scale), worldTransformUpdater);
    }

    public ScaledKinematicObjectMotionState(Matrix4 transform, Vector3 scale, BooleanSupplier worldTransformUpdater) {
        this.transform = transform;
        this.scale = scale;
        this.worldTransformUpdater = worldTransformUpdater;
    }

    @Override
    public void getWorldTransform(final Matrix4 worldTrans) {
        if (worldTransformUpdater != null) {
            // Its boolean result is ignored; the updater runs before the copy so any change it
            // makes to the shared transform is what physics reads.
            worldTransformUpdater.getAsBoolean();
        }

        worldTrans.set(transform);
        // With a scale of 2, a stored matrix scaled by 2 reaches physics at scale 1; a scale
        // component of zero would divide by zero.
        worldTrans.scale(1f / scale.x, 1f / scale.y, 1f / scale.z);
    }

    @Override
    public void setWorldTransform(final Matrix4 worldTrans) {
        transform.set(worldTrans);
        transform.scale(scale.x, scale.y, scale.z);
    }
}

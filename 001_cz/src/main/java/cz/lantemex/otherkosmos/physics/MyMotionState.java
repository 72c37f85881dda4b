package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;

/**
 * Motion state that ties a rigid body to a transform: the physics engine reads its start pose
 * from the transform and writes every new pose back into it.
 */
public class MyMotionState extends btMotionState {
    private final Matrix4 transform;

    public MyMotionState(Matrix4 transform) {
        this.transform = transform;
    }

    @Override
    public void getWorldTransform(Matrix4 worldTrans) {
        // The physics engine reads the start pose here, so transform must hold it before the body
        // is created.
        worldTrans.set(transform);
    }

    @Override
    public void setWorldTransform(Matrix4 worldTrans) {
        // Writes into the Matrix4 passed to the constructor, so whatever reads that matrix follows
        // the body.
        transform.set(worldTrans);
    }
}

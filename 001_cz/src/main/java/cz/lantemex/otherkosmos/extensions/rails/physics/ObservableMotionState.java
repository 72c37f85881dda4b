/*
 * Motion state that runs an optional callback each time the physics engine pushes a new world
 * transform into it.
 */
package cz.lantemex.otherkosmos.extensions.rails.physics;

import com.badlogic.gdx.math.Matrix4;

import cz.lantemex.otherkosmos.physics.MyMotionState;

public class ObservableMotionState extends MyMotionState {
    private Runnable callback;

    public ObservableMotionState(final Matrix4 transform) {
        super(transform);
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void setWorldTransform(final Matrix4 worldTrans) {
        super.setWorldTransform(worldTrans);

        // The callback runs after the superclass has stored the transform, so it sees the new
        // value; a null callback turns notification off.
        if (callback != null) {
            callback.run();
        }
    }
}

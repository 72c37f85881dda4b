/*
 * Handles Bullet contacts: when one object is a train body and the other is the player's, the
 * contact normal's x–z part, scaled by the applied impulse, is passed as a push to the train with
 * that id.
 */
package cz.lantemex.otherkosmos.extensions.rails.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btManifoldPoint;

import cz.lantemex.otherkosmos.physics.ContactListenerHandler;

public class AdvancedTrainContactListener implements ContactListenerHandler {

    @Override
    public void onContactProcessed(btManifoldPoint manifold, btCollisionObject colObj0, btCollisionObject colObj1) {
        btCollisionObject train = null;
        btCollisionObject player = null;

        // Both objects are checked, so the pair can arrive in either order.
        int uv0 = colObj0.getUserValue();
        int uv1 = colObj1.getUserValue();


        // -1 marks the player's collision object
        switch (uv0) {
            case AdvancedTrain.BULLET_ID:
                train = colObj0;
                break;
            case -1:
                player = colObj0;
                break;
        }

        switch (uv1) {
            case AdvancedTrain.BULLET_ID:
                train = colObj1;
                break;
            case -1:
                player = colObj1;
                break;
        }

        // Any other pair of objects is ignored.
        if (player == null || train == null) {
            return;
        }

        // The user index holds the train's id, set in its constructor.
        AdvancedTrain.getById(train.getUserIndex())
                .ifPresent(trainActor -> {
                    Vector3 direction = new Vector3();
                    manifold.getNormalWorldOnB(direction);

                    // Only x and z are used, matching the rail path's 2D plane.
                    trainActor.push(new Vector2(direction.x, direction.z).scl(-manifold.getAppliedImpulse()));
                });
    }
}

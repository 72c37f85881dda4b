/*
 * Ray-test callback that keeps Bullet's closest-hit behaviour but passes through objects whose
 * user value is 2, so a ray cast from inside one of those bodies finds what lies beyond it.
 */
package cz.lantemex.otherkosmos.extensions.bows;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.LocalRayResult;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;

public class IgnoreProjectRayResultCallback extends ClosestRayResultCallback {
    public IgnoreProjectRayResultCallback(Vector3 rayFromWorld, Vector3 rayToWorld) {
        super(rayFromWorld, rayToWorld);
    }

    @Override
    public float addSingleResult(LocalRayResult rayResult, boolean normalInWorldSpace) {

        btCollisionObject obj = rayResult.getCollisionObject();

        if (isProjectile(obj)) {
            // Returning 1 records nothing and leaves the ray's full length open for later
            // candidates.
            return 1f;
        }

        return super.addSingleResult(rayResult, normalInWorldSpace);
    }

    private boolean isProjectile(btCollisionObject obj) {
        return (obj.getUserValue() == 2);
    }
}

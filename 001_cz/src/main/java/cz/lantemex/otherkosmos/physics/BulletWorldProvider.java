/*
 * Supplies the Bullet dynamics world by delegating each request to the static
 * Physics.getCollisionWorld accessor.
 */
package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;

public class BulletWorldProvider implements ICollisionWorldProvider<btDiscreteDynamicsWorld>
{
    @Override
    public btDiscreteDynamicsWorld getCollisionWorld()
    {
        return Physics.getCollisionWorld();
    }
}

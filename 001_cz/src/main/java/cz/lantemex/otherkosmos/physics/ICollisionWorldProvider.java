/*
 * Generic accessor for a collision world; BulletWorldProvider binds T to btDiscreteDynamicsWorld.
 */
package cz.lantemex.otherkosmos.physics;

public interface ICollisionWorldProvider<T>
{
    T getCollisionWorld();
}

/*
 * Callback contract for Bullet contact events that mirrors the ContactListener hooks. Every method
 * has an empty default, so implementers override only the events they need.
 */
package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btManifoldPoint;

public interface ContactListenerHandler
{
    /**
     * Returns false by default, which reports the contact as unhandled. GlobalContactListener
     * combines the results of all handlers.
     */
    default boolean onContactAdded(btManifoldPoint manifoldPoint, btCollisionObject colObj0, int partId0, int index0,
                                   btCollisionObject colObj1, int partId1, int index1)
    {
        return false;
    }
    default void onContactProcessed(btManifoldPoint manifold, btCollisionObject colObj0, btCollisionObject colObj1) { }
    default void onContactStarted(btCollisionObject colObj0, boolean match0, btCollisionObject colObj1, boolean match1) { }
    default void onContactEnded(btCollisionObject colObj0, boolean match0, btCollisionObject colObj1, boolean match1)
    {
    }
    default void onContactDestroyed(int manifoldPointUserValue) {  }
}

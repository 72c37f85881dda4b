/*
 * Pooled base for collider components, holding an on/off flag, a trigger flag and the Bullet rigid
 * body the collider is attached to.
 */
package cz.lantemex.otherkosmos.entityframework.components.physics;

import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.entityframework.components.BasePoolableComponent;

public abstract class ColliderComponent extends BasePoolableComponent {

    public boolean enabled = true;

    public boolean isTrigger = false;

    public btRigidBody attachedRigidBody;
}

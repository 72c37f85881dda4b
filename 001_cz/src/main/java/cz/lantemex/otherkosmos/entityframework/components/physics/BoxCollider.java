/*
 * Final collider subtype with no state or behaviour beyond ColliderComponent.
 */
package cz.lantemex.otherkosmos.entityframework.components.physics;

public final class BoxCollider extends ColliderComponent {

}

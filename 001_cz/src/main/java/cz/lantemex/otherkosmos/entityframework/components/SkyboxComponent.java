/*
 * Field-free pooled component; it carries no data beyond being attached.
 */
package cz.lantemex.otherkosmos.entityframework.components;

public final class SkyboxComponent extends BasePoolableComponent {
}

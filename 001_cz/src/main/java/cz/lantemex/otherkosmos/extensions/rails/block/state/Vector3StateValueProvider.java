/*
 * Declares a class with no fields, methods or behaviour.
 */
package cz.lantemex.otherkosmos.extensions.rails.block.state;

public class Vector3StateValueProvider {
}

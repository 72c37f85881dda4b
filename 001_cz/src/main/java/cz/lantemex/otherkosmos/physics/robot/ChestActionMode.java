/*
 * Two-way choice, TAKE or STORE, for a chest action.
 */
package cz.lantemex.otherkosmos.physics.robot;

public enum ChestActionMode {
    TAKE,
    STORE
}

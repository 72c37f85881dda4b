/*
 * Equipment slot kinds that each Wearable group passes to its constructor.
 */
package cz.lantemex.otherkosmos.inventory.Items;

public enum WearableType {
    HELMET, CHEST, GLOVES, PANTS, BOOTS, NONE
}

/*
 * Pairs a creature type with an inventory; both fields are public and can be changed.
 */
package cz.lantemex.otherkosmos.inventory;

import cz.lantemex.otherkosmos.physics.CreatureType;

public class CreatureStorageState {
    public CreatureType type;
    public IInventory inventory;

    public CreatureStorageState(CreatureType type, IInventory inventory) {
        this.type = type;
        this.inventory = inventory;
    }
}

/*
 * Defines the flour item, stacking to 64 with no damage and using the flour atlas region.
 */
package cz.lantemex.otherkosmos.extensions.engineering.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class Flour extends ItemType {
    public Flour() {
        super("Flour", 64, 0, Assets.Atlases.ITEMS.find("flour"));
    }
}

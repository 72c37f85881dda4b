/*
 * Defines the non-stacking overclock upgrade item, which CraftingStorageSimulation detects by
 * exact class in storage slot 1.
 */
package cz.lantemex.otherkosmos.extensions.engineering.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class OverclockUpgrade extends ItemType {
    public OverclockUpgrade() {
        super("Overclock Upgrade", 1, 0, Assets.Atlases.ITEMS.find("overclock_upgrade"));
    }
}

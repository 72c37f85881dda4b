/*
 * Defines the refined iron ingot item, stacking to 64 with no damage and its own atlas region.
 */
package cz.lantemex.otherkosmos.extensions.engineering.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class RefinedIronIngot extends ItemType {
    public RefinedIronIngot() {
        super("Refined Iron Ingot", 64, 0, Assets.Atlases.ITEMS.find("refined_iron_ingot"));
    }
}

/*
 * Defines the bone item type: it stacks to 64, has zero max damage, uses the "bone" atlas region,
 * and carries a grind property whose value is the Dye.BoneMeal class.
 */
package cz.lantemex.otherkosmos.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.engineering.block.MechanicalGrinder;
import cz.lantemex.otherkosmos.extensions.engineering.items.Dye;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class Bone extends ItemType {
    public Bone() {
        super("Bone", 64,
                0, Assets.Atlases.ITEMS.find("bone"));
        addProperty(MechanicalGrinder.PROPERTY_GRIND, Dye.BoneMeal.class);
    }
}

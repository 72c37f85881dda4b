/*
 * Groups plant item types under a protected base that forwards its arguments to ItemType. Both
 * plants stack only to 16. Wheat also carries a grind property naming the Flour class, the same
 * key Bone uses for BoneMeal, while Sugarcane adds no property.
 */
package cz.lantemex.otherkosmos.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.extensions.engineering.block.MechanicalGrinder;
import cz.lantemex.otherkosmos.extensions.engineering.items.Flour;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class Plant extends ItemType {
    protected Plant(final String name, final int maxStackSize, final int maxDamage, final RegionDescriptor texture) {
        super(name, maxStackSize, maxDamage, texture);
    }


    public static class Sugarcane extends Plant {
        public Sugarcane() {
            super("Sugarcane", 16,
                    0, Assets.Atlases.ITEMS.find("sugarcane"));
        }
    }

    public static class Wheat extends Plant {
        public Wheat() {
            super("Wheat", 16,
                    0, Assets.Atlases.ITEMS.find("wheat"));
            // The stored value is the Flour class itself, not an item instance.
            addProperty(MechanicalGrinder.PROPERTY_GRIND, Flour.class);
        }
    }

}

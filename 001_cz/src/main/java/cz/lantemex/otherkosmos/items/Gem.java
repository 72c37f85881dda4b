/*
 * Groups gem item types under a base whose protected constructor forwards its arguments to
 * ItemType unchanged. Each nested class sets only a display name, a stack limit and an atlas
 * region: Diamond stacks to 64, Ruby only to 16, and neither adds properties.
 */
package cz.lantemex.otherkosmos.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class Gem extends ItemType {
    protected Gem(final String name, final int maxStackSize, final int maxDamage, final RegionDescriptor texture) {
        super(name, maxStackSize, maxDamage, texture);
    }


    public static class Diamond extends Gem {
        public Diamond() {
            super("Diamond", 64,
                    0, Assets.Atlases.ITEMS.find("diamond"));
        }
    }

    public static class Ruby extends Gem {
        public Ruby() {
            super("Ruby", 16,
                    0, Assets.Atlases.ITEMS.find("ruby"));
        }
    }
}

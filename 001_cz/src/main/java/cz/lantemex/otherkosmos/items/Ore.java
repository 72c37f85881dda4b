/*
 * Groups mined resources under a protected base that passes its arguments straight to ItemType.
 * Coal is the only type here that carries heat and process-time properties, 68,000.0 and 5000.0.
 * The three ingots set only a name, a stack limit of 64, zero max damage and a texture.
 */
package cz.lantemex.otherkosmos.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class Ore extends ItemType {

    protected Ore(final String name, final int maxStackSize, final int maxDamage, final RegionDescriptor texture) {
        super(name, maxStackSize, maxDamage, texture);
    }

    public static class Coal extends Ore {
        public Coal() {
            super("Coal", 64,
                    0, Assets.Atlases.ITEMS.find("coal"));
            // Coal uses the same 5000.0 process time as Fuel but a higher heat value than Fuel's
            // 42,112.0.
            addProperty(BlockAndItemRegister.PROPERTY_HEAT_J, 68_000.0);
            addProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME, 1000.0 * 5);
        }
    }

    public static class GoldIngot extends Ore {
        public GoldIngot() {
            super("Gold Ingot", 64,
                    0, Assets.Atlases.ITEMS.find("gold_ingot"));
        }
    }

    public static class IronIngot extends Ore {
        public IronIngot() {
            super("Iron Ingot", 64, 0, Assets.Atlases.ITEMS.find("iron_ingot"));
        }
    }

    public static class CopperIngot extends Ore {
        public CopperIngot() {
            super("Copper Ingot", 64, 0, Assets.Atlases.ITEMS.find("copper_ingot"));
        }
    }
}

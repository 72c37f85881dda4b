/*
 * Declares the dust items as nested ItemType subclasses, each built with a display name, a stack
 * limit of 64, zero max damage and a region from the item atlas. The iron, gold and copper dusts
 * also register furnace properties and a paired ingot class, so furnace and pairing code can read
 * smelting data from the item itself.
 */
package cz.lantemex.otherkosmos.extensions.engineering.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.types.FurnaceBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.simulation.PairedItemWrapper;

public class Dust extends ItemType {

    protected Dust(String name, int maxStackSize, int maxDamage, RegionDescriptor texture) {
        super(name, maxStackSize, maxDamage, texture);
    }

    public static class Iron extends Dust{

        public Iron() {
            super("Iron Dust", 64, 0, Assets.Atlases.ITEMS.find("iron_dust"));
            // Both furnace values are stored as doubles; the literal 7d keeps the speed a Double
            // rather than an Integer when boxed.
            addProperty(FurnaceBlock.PROPERTY_COMBUSTION_TEMPERATURE_C, 600.5);
            addProperty(FurnaceBlock.PROPERTY_SPEED_OF_BURRNING_S, 7d);

            // Stores the ingot's class, not an instance, as the paired item.
            addProperty(PairedItemWrapper.PROPERTY_ITEM_PAIR, Ore.IronIngot.class);
        }
    }

    public static class Gold extends Dust{

        public Gold() {
            super("Gold Dust", 64, 0, Assets.Atlases.ITEMS.find("gold_dust"));

            addProperty(FurnaceBlock.PROPERTY_COMBUSTION_TEMPERATURE_C, 1064.5);
            addProperty(FurnaceBlock.PROPERTY_SPEED_OF_BURRNING_S, 10d);

            addProperty(PairedItemWrapper.PROPERTY_ITEM_PAIR, Ore.GoldIngot.class);
        }
    }

    public static class Copper extends Dust{

        public Copper() {
            super("Copper Dust", 64, 0, Assets.Atlases.ITEMS.find("copper_dust"));
            addProperty(FurnaceBlock.PROPERTY_COMBUSTION_TEMPERATURE_C, 500.5);
            addProperty(FurnaceBlock.PROPERTY_SPEED_OF_BURRNING_S, 5d);

            addProperty(PairedItemWrapper.PROPERTY_ITEM_PAIR, Ore.CopperIngot.class);
        }
    }

    public static class Coal extends Dust{

        /**
         * Coal dust sets no furnace properties and no paired item, so code reading those keys
         * finds nothing for it.
         */
        public Coal() {
            super("Coal Dust", 64, 0, Assets.Atlases.ITEMS.find("coal_dust"));
        }
    }
}

/*
 * Groups energy item types under a base whose protected constructor forwards its arguments
 * unchanged to ItemType. Each nested class fixes its name, stack limit and atlas region, then
 * attaches numeric properties under keys owned by FuelGeneratorBlock and BlockAndItemRegister. The
 * empty and full cells differ in battery charge, 0.0 against 100.0.
 */
package cz.lantemex.otherkosmos.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.types.FuelGeneratorBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class Energy extends ItemType {
    protected Energy(final String name, final int maxStackSize, final int maxDamage, final RegionDescriptor texture) {
        super(name, maxStackSize, maxDamage, texture);
    }

    public static class EmptyCell extends Energy {
        public EmptyCell() {
            super("Empty Cell", 64,
                    0, Assets.Atlases.ITEMS.find("empty_cell"));
            addProperty(FuelGeneratorBlock.PROPERTY_BATTERY_CHARGE, 0.0);
            // The paired item is looked up through the register singleton while the EmptyCell is
            // being constructed, so the stored value depends on what the register holds at that
            // moment.
            addProperty(BlockAndItemRegister.PROPERTY_CELL_PAIR, BlockAndItemRegister.getInstance().findItem(FullCell.class));
            // 1000.0 * 5 is 5000.0; FullCell uses 7000.0 and Fuel also uses 5000.0.
            addProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME, 1000.0 * 5);
        }
    }

    public static class FullCell extends Energy {
        public FullCell() {
            super("Full Cell", 64,
                    0, Assets.Atlases.ITEMS.find("full_cell"));
            addProperty(FuelGeneratorBlock.PROPERTY_BATTERY_CHARGE, 100.0);
            addProperty(BlockAndItemRegister.PROPERTY_HEAT_J_BATTERY, 100_000.0);
            addProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME, 1000.0 * 7);
        }
    }

    public static class Fuel extends Energy {
        public Fuel() {
            super("Fuel", 16,
                    0, Assets.Atlases.ITEMS.find("fuel"));
            addProperty(BlockAndItemRegister.PROPERTY_HEAT_J, 42_112.0);
            addProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME, 1000.0 * 5);
        }
    }

}

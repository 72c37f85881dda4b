/*
 * Defines the tinkering item types: casts for ingots, pickaxe heads, axe heads and sword blades,
 * plus copper-iron, copper-gold and gold-iron ingots. Each nested class passes a display name, a
 * stack limit of 64, a damage value and an items-atlas region found by name to the shared ItemType
 * constructor.
 */
package cz.lantemex.otherkosmos.tinkering.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class Smelted extends ItemType {

    /**
     * Protected, so outside this package only subclasses can call it; the nested types below
     * supply every argument.
     */
    protected Smelted(String name, int maxStackSize, int maxDamage, RegionDescriptor texture) {
        super(name, maxStackSize, maxDamage, texture);
    }

    public static class CastIngot extends Smelted {
        public CastIngot() {
            // The atlas region is looked up each time an item instance is constructed, not when
            // the class loads.
            super("Cast Ingot", 64, 1, Assets.Atlases.ITEMS.find("tinkering_cast_ingot"));
        }
    }

    public static class PickaxeHeadCast extends Smelted {
        public PickaxeHeadCast() {
            super("Pickaxe Head Cast", 64, 1, Assets.Atlases.ITEMS.find("tinkering_cast_pickaxe_head"));
        }
    }

    public static class AxeHeadCast extends Smelted {
        public AxeHeadCast() {
            super("Axe Head Cast", 64, 1, Assets.Atlases.ITEMS.find("tinkering_cast_axe_head"));
        }
    }

    public static class SwordBladeCast extends Smelted {
        public SwordBladeCast() {
            super("Sword Blade Cast", 64, 1, Assets.Atlases.ITEMS.find("tinkering_cast_sword_blade"));
        }
    }

    public static class CopperIronIngot extends Smelted {
        public CopperIronIngot() {
            super("Copper Iron Ingot", 64, 0, Assets.Atlases.ITEMS.find("tinkering_copper_iron_ingot"));
        }
    }

    public static class CopperGoldIngot extends Smelted {
        public CopperGoldIngot() {
            super("Copper Gold Ingot", 64, 1, Assets.Atlases.ITEMS.find("tinkering_copper_gold_ingot"));
        }
    }

    public static class GoldIronIngot extends Smelted {
        public GoldIronIngot() {
            super("Gold Iron Ingot", 64, 1, Assets.Atlases.ITEMS.find("tinkering_gold_iron_ingot"));
        }
    }
}

package cz.lantemex.otherkosmos.inventory.Items.Tools;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.inventory.Items.ItemTool;

/**
 * Abstract base for swords; the nested material classes differ only in name, damage, durability
 * and texture.
 */
public abstract class Sword extends ItemTool {

    /**
     * Konstruktor předávající parametry rodičovské třídě.
     * @param name Název nástroje.
     * @param maxDamage Maximální možné poškození pro nástroj.
     * @param maxDurability Maximální možná hodnota odolnosti.
     * @param durabilityDecrement Okolik se má s každým použitím snížit odolnost nástroje.
     * @param texture Textura nástroje.
     */
    protected Sword(String name, int maxDamage, int maxDurability, int durabilityDecrement,RegionDescriptor texture) {
        super(name, maxDamage, maxDurability, durabilityDecrement, texture);
    }

    /**
     * Empty body means using a sword on a block never triggers the parent's use behaviour.
     */
    @Override
    public void makeUsed(BlockProvider blockProvider) {
        // záměrně prázdné
    }

    /**
     * Meč ve dřevěné podobě.
     */
    public static class Wood extends Sword {
        /**
         * Zavolá konstruktor rodičovské třídy na danému daný parametr.
         */
        public Wood() {
            // Wood: damage 10, durability 100, loses 1 per use, so 100 uses.
            super("Wood Sword", 10, 100, 1, Assets.Atlases.ITEMS.find("wood_sword"));
        }
    }

    /**
     * Meč ve kamenné podobě.
     */
    public static class Stone extends Sword {
        /**
         * Zavolá konstruktor rodičovské třídy na danému daný parametr.
         */
        public Stone() {
            super("Stone Sword", 10, 200, 1, Assets.Atlases.ITEMS.find("stone_sword"));
        }
    }

    /**
     * Meč ve železné podobě.
     */
    public static class Iron extends Sword {
        /**
         * Zavolá konstruktor rodičovské třídy na danému daný parametr.
         */
        public Iron() {
            super("Iron Sword", 20, 400, 1, Assets.Atlases.ITEMS.find("iron_sword"));
        }
    }

    /**
     * Meč ve zlaté podobě.
     */
    public static class Gold extends Sword {
        /**
         * Zavolá konstruktor rodičovské třídy na danému daný parametr.
         */
        public Gold() {
            super("Gold Sword", 25, 500, 1, Assets.Atlases.ITEMS.find("gold_sword"));
        }
    }

    /**
     * Meč ve diamatové podobě.
     */
    public static class Diamond extends Sword {
        /**
         * Zavolá konstruktor rodičovské třídy na danému daný parametr.
         */
        public Diamond() {
            // Diamond: damage 50, durability 1000, loses 1 per use, so 1000 uses.
            super("Diamond Sword", 50, 1000, 1, Assets.Atlases.ITEMS.find("diamond_sword"));
        }
    }
}

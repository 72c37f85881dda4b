/*
 * Defines pickaxe tools that accept every block for wear. The five nested tiers each pass a name,
 * damage, durability, decrement and atlas texture to ItemTool. Unlike Axe, the constructor is
 * public, so other classes can build pickaxes with their own stats.
 */
package cz.lantemex.otherkosmos.inventory.Items.Tools;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.inventory.Items.ItemTool;

/**
 * Representation of pickaxe.
 * "Break" any block
 */
public class Pickaxe extends ItemTool {

    public Pickaxe(String name, int maxDamage, int maxDurability, int durabilityDecrement, RegionDescriptor texture) {
        super(name, maxDamage, maxDurability, durabilityDecrement, texture);
    }

    /**
     * The tiers are Diamond 50 damage/1000 durability, Gold 25/500, Iron 20/400, Stone 10/200 and
     * Wood 10/100. Each loses 1 per counted use.
     */
    public static class Diamond extends Pickaxe {

        public Diamond() {
            super("Diamond Pickaxe", 50, 1000, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("diamond_pickaxe"));
        }

    }

    public static class Gold extends Pickaxe {

        public Gold() {
            super("Gold Pickaxe", 25, 500, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("gold_pickaxe"));
        }

    }

    public static class Iron extends Pickaxe {

        public Iron() {
            super("Iron Pickaxe", 20, 400, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("iron_pickaxe"));
        }

    }

    public static class Stone extends Pickaxe {

        public Stone() {
            super("Stone Pickaxe", 10, 200, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("stone_pickaxe"));
        }

    }

    public static class Wood extends Pickaxe {

        public Wood() {
            super("Wood Pickaxe", 10, 100, 1, cz.lantemex.otherkosmos.Assets.Atlases.ITEMS.find("wood_pickaxe"));
        }

    }

    /**
     * Returns true for any provider, so ItemToolUsed.damageItem lowers a pickaxe's durability on
     * every call, whatever the block.
     */
    @Override
    public boolean canBreakOn(BlockProvider blockProvider) {
        return true;
    }

}

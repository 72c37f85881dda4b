package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.inventory.Items.ItemType;

import java.util.Collection;

/**
 * A block that, when broken, drops each listed item with its own chance instead of itself.
 */
public interface DropAdditionalItems {
    /**
     * Each chance is rolled separately, so several items may drop, or none at all.
     */
    Collection<ItemChance> getAdditionalDrops();

    /**
     * One possible drop: the item and the chance, from 0 to 1, that breaking the block yields it.
     */
    class ItemChance {
        private final ItemType item;
        private final float chance;

        public ItemChance(ItemType item, float chance) {
            this.item = item;
            this.chance = chance;
        }

        public ItemType getItem() {
            return item;
        }

        /**
         * The value is not checked against the 0 to 1 range.
         */
        public float getChance() {
            return chance;
        }
    }
}

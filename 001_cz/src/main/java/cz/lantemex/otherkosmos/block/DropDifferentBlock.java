package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.inventory.Items.ItemType;

/**
 * A block that, when broken, drops another item than the one registered for its own class.
 */
public interface DropDifferentBlock {
    /**
     * The returned item is dropped in place of the one registered for the block's own class.
     */
    ItemType getDrop();
}

package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.module.LegacyModule;

/**
 * Registers the basic items, the ones the legacy module lists, with the shared block and item
 * register.
 */
public class BasicItemBundle {
    /**
     * There is no try block here, unlike initBlocks, so the first registration that throws reaches
     * the caller and the remaining items are skipped.
     */
    public void initItems() {
        for (ItemType item : new LegacyModule().getItems()) {
            BlockAndItemRegister.getInstance().register(item);
        }
    }
}

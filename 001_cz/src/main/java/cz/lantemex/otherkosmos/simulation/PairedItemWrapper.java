/*
 * Wraps a block and resolves the item type paired with it into a registered item. The pairing is
 * stored as a class under the PROPERTY_ITEM_PAIR key. getPairedItem first resolves the class
 * through getPairedItemClass, then looks it up in BlockAndItemRegister. Both results are cached
 * behind their own loaded flags, so a null result is kept and not retried. The static overload
 * does the same lookup for any item without caching.
 */
package cz.lantemex.otherkosmos.simulation;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class PairedItemWrapper extends BaseBlockWrapper {

    /**
     * The key is the class's canonical name plus "_PAIRED", so it cannot clash with properties
     * keyed by other classes.
     */
    public static final String PROPERTY_ITEM_PAIR = PairedItemWrapper.class.getCanonicalName() + "_PAIRED";

    public PairedItemWrapper(IBlock originalBlock) {
        super(originalBlock);
    }

    private Class<? extends ItemType> pairedItemClass;
    /**
     * Kept apart from a null check on pairedItemClass, so a missing property is looked up only
     * once.
     */
    boolean pairedItemClassLoaded = false;
    public Class<? extends ItemType> getPairedItemClass() {
        if(!pairedItemClassLoaded) {
            pairedItemClass = getItemTypeClassProperty(PROPERTY_ITEM_PAIR);

            pairedItemClassLoaded = true;
        }

        return pairedItemClass;
    }

    private ItemType pairedItem;
    boolean pairedItemLoaded = false;
    public ItemType getPairedItem() {
        if(!pairedItemLoaded) {
            Class<? extends ItemType> clazz = getPairedItemClass();
            if(clazz != null) {
                pairedItem = BlockAndItemRegister.getInstance().findItem(clazz);
            }
            pairedItemLoaded = true;
        }

        return pairedItem;
    }

    /**
     * Looks the pairing up fresh on every call. It returns null when the item has no pair
     * property.
     */
    public static ItemType getPairedItem(ItemInterface item) {
        Class<? extends ItemType> clazz = (Class) item.getProperty(PROPERTY_ITEM_PAIR);
        if(clazz != null) {
            return BlockAndItemRegister.getInstance().findItem(clazz);
        }
        return null;
    }
}

/*
 * Wraps a block to find the item type named by the grind property. The class stored under
 * MechanicalGrinder.PROPERTY_GRIND is resolved through BlockAndItemRegister to a registered
 * ItemType. The instance lookups cache their results; the static one works on any item and caches
 * nothing.
 */
package cz.lantemex.otherkosmos.extensions.engineering.block;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class GrinderWrapper extends BaseBlockWrapper {
    public GrinderWrapper(IBlock originalBlock) {
        super(originalBlock);
    }

    private Class<? extends ItemType> grinderClass;

    boolean grinderClassLoaded = false;
    public Class<? extends ItemType> getGrinderClass(){
        // The separate loaded flag caches a null result as well, so a block without the property
        // is not asked again.
        if (!grinderClassLoaded) {
            grinderClass = (Class<? extends ItemType>) this.getItemTypeClassProperty(MechanicalGrinder.PROPERTY_GRIND);
            grinderClassLoaded = true;
        }
        return  grinderClass;
    }

    private ItemType grinder;
    boolean grinderLoaded = false;

    public ItemType getGrinder() {
        if (!grinderLoaded) {
            Class<? extends ItemType> clazz = this.getGrinderClass();
            // A missing class leaves grinder null, and that null is cached just like a found item.
            if (clazz != null) {
                grinder = BlockAndItemRegister.getInstance().findItem(clazz);
            }
            grinderLoaded = true;
        }
        return grinder;
    }

    public static ItemType getGrinder(ItemInterface item) {
        Class<? extends ItemType> clazz = (Class<? extends ItemType>) item.getProperty(MechanicalGrinder.PROPERTY_GRIND);
        if (clazz != null) {
            return BlockAndItemRegister.getInstance().findItem(clazz);
        }

        return null;
    }

}

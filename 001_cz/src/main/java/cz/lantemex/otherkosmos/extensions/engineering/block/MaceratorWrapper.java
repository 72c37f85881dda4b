/*
 * Wraps a block to find the item type named by the macerate property. The class stored under
 * Macerator.PROPERTY_MACERATE is resolved to a registered ItemType through BlockAndItemRegister.
 * Instance lookups are computed once per wrapper, while the static lookup reads any item fresh
 * each time.
 */
package cz.lantemex.otherkosmos.extensions.engineering.block;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class MaceratorWrapper extends BaseBlockWrapper {
    public MaceratorWrapper(IBlock originalBlock) {
        super(originalBlock);
    }

    private Class<? extends ItemType> macerateClass;

    boolean macerateClassLoaded = false;
    public Class<? extends ItemType> getMacerateClass(){
        // The flag, not a null check, marks the lookup as done, so an absent property is not read
        // a second time.
        if (!macerateClassLoaded) {
            macerateClass = (Class<? extends ItemType>) this.getItemTypeClassProperty(Macerator.PROPERTY_MACERATE);
            macerateClassLoaded = true;
        }
        return  macerateClass;
    }

    private ItemType macerate;
    boolean macerateLoaded = false;

    public ItemType getMacerate() {
        if (!macerateLoaded) {
            Class<? extends ItemType> clazz = this.getMacerateClass();
            // With no class, macerate stays null and is still marked loaded, so later calls return
            // null without looking again.
            if (clazz != null) {
                macerate = BlockAndItemRegister.getInstance().findItem(clazz);
            }
            macerateLoaded = true;
        }
        return macerate;
    }

    public static ItemType getMacerate(ItemInterface item) {
        Class<? extends ItemType> clazz = (Class<? extends ItemType>) item.getProperty(Macerator.PROPERTY_MACERATE);
        if (clazz != null) {
            return BlockAndItemRegister.getInstance().findItem(clazz);
        }

        return null;
    }

}

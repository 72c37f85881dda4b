/*
 * A battery item that stacks to 100, has a max damage of 0 and uses the atlas "battery" region.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import cz.lantemex.otherkosmos.Assets;

public class ItemBattery extends ItemType {
    public ItemBattery() {
        super("Battery", 100, 0, Assets.Atlases.ITEMS.find("battery"));
    }
}

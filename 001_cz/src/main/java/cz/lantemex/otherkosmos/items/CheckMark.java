/*
 * Defines a plain item type that stacks to 64, has zero max damage and uses the check_mark region.
 */
package cz.lantemex.otherkosmos.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class CheckMark extends ItemType {
    public CheckMark() {
        super("Check Mark", 64, 0, Assets.Atlases.ITEMS.find("check_mark"));
    }
}

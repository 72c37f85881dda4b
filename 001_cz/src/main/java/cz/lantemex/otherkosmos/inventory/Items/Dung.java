/*
 * A dung item that stacks to 16, has no damage value and uses the atlas "dung" region.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import cz.lantemex.otherkosmos.Assets;

public class Dung extends ItemType {

    public Dung() {
        super("Dung", 16, 0, Assets.Atlases.ITEMS.find("dung"));
    }
}

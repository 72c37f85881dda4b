/*
 * Defines the stick item type: it stacks to 64, has max damage 1 and uses the stick region.
 */
package cz.lantemex.otherkosmos.items;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class Stick extends ItemType {
    public Stick() {
        super("Stick", 64, 1, Assets.Atlases.ITEMS.find("stick"));
    }
}

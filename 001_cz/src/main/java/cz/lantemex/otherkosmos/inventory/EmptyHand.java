/*
 * Lazily creates one shared item type for an empty hand on the first call to myHand(), using the
 * "hand" region of the items atlas.
 */
package cz.lantemex.otherkosmos.inventory;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class EmptyHand extends ItemType {
	private EmptyHand() {
		super("My empty Hand", 0, 1, Assets.Atlases.ITEMS.find("hand"));
	}
	
	public static EmptyHand myHand = null;
	
	public static EmptyHand myHand() {
		if(myHand == null) {
			myHand = new EmptyHand();
		}
		return myHand;
	}
}

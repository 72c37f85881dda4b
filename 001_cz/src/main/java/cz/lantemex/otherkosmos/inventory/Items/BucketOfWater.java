/*
 * A water bucket item that stacks to 1, has a max damage of 0 and uses the atlas "water" region.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import cz.lantemex.otherkosmos.Assets;

public class BucketOfWater extends ItemType {

	public BucketOfWater() {
		super("Bucket of Water", 1, 0, Assets.Atlases.ITEMS.find("water"));
	}
	
}

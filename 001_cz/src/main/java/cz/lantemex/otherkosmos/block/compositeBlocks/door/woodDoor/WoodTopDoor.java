package cz.lantemex.otherkosmos.block.compositeBlocks.door.woodDoor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.DoorBaseBlock;

/**
 * Upper half of the wood door; it names the wood door as its bottom, so it drops and toggles with
 * the lower half below it.
 */
public class WoodTopDoor extends DoorBaseBlock {
    public WoodTopDoor() {
        // DOOR_TOP is passed twice, where the lower half passes DOOR_BOTTOM and DOOR.
        super(Assets.Regions.DOOR_TOP.descriptor(),
                Assets.Regions.WOOD_OAK_PLANK.descriptor(),
                Assets.Regions.DOOR_TOP.descriptor(),
                WoodTopDoor.class,
                WoodDoor.class);
    }
}

package cz.lantemex.otherkosmos.block.compositeBlocks.door.woodDoor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.DoorBaseBlock;

/**
 * Lower half of the wood door, the one placed from the inventory; it keeps the base class's
 * right-hand render.
 */
public class WoodDoor extends DoorBaseBlock {
    public WoodDoor() {
        // IronDoor differs only by ROCK_IRON in place of WOOD_OAK_PLANK. Both halves pass the same
        // top and bottom classes.
        super(Assets.Regions.DOOR_BOTTOM.descriptor(),
                Assets.Regions.WOOD_OAK_PLANK.descriptor(),
                Assets.Regions.DOOR.descriptor(),
                WoodTopDoor.class,
                WoodDoor.class);
    }
}

package cz.lantemex.otherkosmos.block.compositeBlocks.door.ironDoor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.DoorBaseBlock;

/**
 * Lower half of the iron door: the door leaf of the wood door framed with iron sides.
 */
public class IronDoor extends DoorBaseBlock {
    public IronDoor() {
        // Same textures as WoodDoor except ROCK_IRON in place of WOOD_OAK_PLANK. Both iron halves
        // pass the same two classes.
        super(Assets.Regions.DOOR_BOTTOM.descriptor(),
                Assets.Regions.ROCK_IRON.descriptor(),
                Assets.Regions.DOOR.descriptor(),
                IronTopDoor.class,
                IronDoor.class);
    }
}

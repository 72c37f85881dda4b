package cz.lantemex.otherkosmos.block.compositeBlocks.door.ironDoor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.DoorBaseBlock;

/**
 * Upper half of the iron door; it names the iron door as its bottom, so it drops and toggles with
 * the lower half below it.
 */
public class IronTopDoor extends DoorBaseBlock {
    public IronTopDoor() {
        // Same textures as WoodTopDoor except ROCK_IRON. The class pair must match IronDoor's so
        // the two halves belong together.
        super(Assets.Regions.DOOR_TOP.descriptor(),
                Assets.Regions.ROCK_IRON.descriptor(),
                Assets.Regions.DOOR_TOP.descriptor(),
                IronTopDoor.class,
                IronDoor.class);
    }
}

/*
 * Left bottom half of a wooden double door; WoodTopLeftDoor is its top partner and it names itself
 * as bottom class, so breaking it drops its own item.
 */
package cz.lantemex.otherkosmos.block.compositeBlocks.door.doubleDoor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.DoorBaseBlock;
import cz.lantemex.otherkosmos.block.render.ConditionalDoorRender;

public class WoodLeftDoor extends DoorBaseBlock{
    public WoodLeftDoor() {
        super(Assets.Regions.DOOR_BOTTOM.descriptor(),
                Assets.Regions.WOOD_OAK_PLANK.descriptor(),
                Assets.Regions.DOOR.descriptor(),
                WoodTopLeftDoor.class,
                WoodLeftDoor.class);
        this.blockRender = new ConditionalDoorRender(blockstate -> blockstate != null && openState.get(blockstate), true);
    }
}

/*
 * Top half of the left wooden door; naming WoodLeftDoor as bottom class makes breaking or toggling
 * reach down to that half and drops WoodLeftDoor's item.
 */
package cz.lantemex.otherkosmos.block.compositeBlocks.door.doubleDoor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.DoorBaseBlock;
import cz.lantemex.otherkosmos.block.render.ConditionalDoorRender;

public class WoodTopLeftDoor extends DoorBaseBlock{
    public WoodTopLeftDoor() {
        super(Assets.Regions.DOOR_TOP.descriptor(),
                Assets.Regions.WOOD_OAK_PLANK.descriptor(),
                Assets.Regions.DOOR_TOP.descriptor(),
                WoodTopLeftDoor.class,
                WoodLeftDoor.class);
        this.blockRender = new ConditionalDoorRender(blockstate -> blockstate != null && openState.get(blockstate), true);
    }
}

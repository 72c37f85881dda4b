/*
 * Declares factories that build a door's bottom and top halves.
 */
package cz.lantemex.otherkosmos.block.compositeBlocks.door.doubleDoor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.DoorBaseBlock;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.woodDoor.WoodDoor;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.woodDoor.WoodTopDoor;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public class DoubleDoor extends DoorBaseBlock {
    private final StateValueProvider<Boolean> openState = new StateValueProvider<>(false);
    private DoorBaseBlock leftDoorClass;
    private DoorBaseBlock rightDoorClass;
    private Position secondPosition;

    public DoubleDoor() {
        super(Assets.Regions.DOOR_BOTTOM.descriptor(), Assets.Regions.WOOD_OAK_PLANK.descriptor(), Assets.Regions.DOUBLE_DOOR.descriptor(), WoodTopDoor.class, WoodDoor.class);
    }

    /**
     * Looks up the registered WoodLeftDoor block once and caches it; the right-door getter does
     * the same for WoodDoor.
     */
    public DoorBaseBlock getLeftDoorClass() {
        if (leftDoorClass == null) {
            leftDoorClass = BlockAndItemRegister.getInstance().getBlockByClass(WoodLeftDoor.class);
        }
        return leftDoorClass;
    }

    public DoorBaseBlock getRightDoorClass() {
        if (rightDoorClass == null) {
            rightDoorClass = BlockAndItemRegister.getInstance().getBlockByClass(WoodDoor.class);
        }
        return rightDoorClass;
    }

    @Override
    public void place(IWorld world, Position position, byte orientationState) {
        Position.Direction direction = Position.getUpDirectionFromOrientation(orientationState);
        // Traced: orientation 32 gives x - 1, 33 gives x + 1, 35 gives z + 1, and every other
        // value gives z - 1; e.g. clicking (5, 2, 7) with 33 puts the left door at (6, 2, 7).
        Position partnerPosition;
        // The left part is placed next to the clicked position depending on the orientation
        switch (orientationState) {
            case 32:
                partnerPosition = new Position(position.getX() - 1.0F, position.getY(), position.getZ());
                break;
            case 33:
                partnerPosition = new Position(position.getX() + 1.0F, position.getY(), position.getZ());
                break;
            case 35:
                partnerPosition = new Position(position.getX(), position.getY(), position.getZ() + 1.0F);
                break;
            default:
                partnerPosition = new Position(position.getX(), position.getY(), position.getZ() - 1.0F);
                break;
        }
        // Held in a field, so it keeps only the partner of the latest placement.
        secondPosition = partnerPosition;

        // Both doors need room and no water below, as a single door does, or nothing is placed.
        if (checkForSpaceToPlace(world, position, direction) && checkForSpaceToPlace(world, secondPosition, direction)) {
            // The left door goes down first, then the right one at the clicked cell.
            placeDoorPart(world, secondPosition, getLeftDoorClass(), direction, orientationState);
            placeDoorPart(world, position, getRightDoorClass(), direction, orientationState);
        }
    }

    /**
     * Writes one door column: the provider from onPlaced is switched to the given door's bottom
     * class, then scheduled and written, and the same provider is then switched to that door's top
     * class and written one cell up.
     */
    private void placeDoorPart(IWorld world, Position position, DoorBaseBlock doorClass,
                               Position.Direction direction, byte orientationState) {
        BlockProvider blockProv = onPlaced(world, position, orientationState);
        blockProv.changeBlockClass(doorClass);
        world.scheduleSimulation(position, blockProv);
        world.changeBlockInWorld(position, blockProv);

        // The top half goes along the orientation's up direction, where breaking and toggling look
        // for it.
        Position topPosition = position.getAroundSpecificBlockPosition(direction);
        // The top class comes from the door block's cached registry lookup, so a WoodLeftDoor
        // yields WoodTopLeftDoor.
        blockProv.changeBlockClass(doorClass.getTopDoorSpecificClass());
        world.scheduleSimulation(topPosition, blockProv);
        world.changeBlockInWorld(topPosition, blockProv);
    }

}

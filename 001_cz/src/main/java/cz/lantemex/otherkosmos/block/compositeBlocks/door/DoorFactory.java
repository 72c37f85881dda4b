package cz.lantemex.otherkosmos.block.compositeBlocks.door;

/**
 * Makes the two halves of one door variant.
 */
public interface DoorFactory {
    DoorBaseBlock createBottomPart();
    DoorBaseBlock createTopPart();
}

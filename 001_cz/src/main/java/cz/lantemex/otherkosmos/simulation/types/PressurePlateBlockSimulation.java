/*
 * Opens the door next to a pressure plate while the player stands on it and closes it again about
 * a second after they step off. Every tick compares the player's feet with the plate's block and
 * records when it was last pressed. The door found next to the plate is cached with its position
 * and block provider, so later ticks act on that same door. Ticks before any press see startTime
 * at zero, but closing does nothing until a door has been cached.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.compositeBlocks.door.DoorBaseBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class PressurePlateBlockSimulation extends Simulation {
    private BlockProvider blockProvider;

    private Position doorPosition;
    private DoorBaseBlock doorBlock;
    private long startTime;

    public PressurePlateBlockSimulation(IBlock blockId, Position position) {
        super(blockId, position);
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        Position playerPosition = world.getPlayer().getFeetPosition();
        Position[] positions = position.getAroundBlockPositions();

        boolean isPressed = playerPressPlate(playerPosition);

        if (isPressed) {
            openDoor(positions, world);
            startTime = System.currentTimeMillis();
        }

        long currentTime = System.currentTimeMillis();

        // The timer restarts on every pressed tick, so the door stays open while the player stands
        // still. Example: last press at 5000 ms, then at 6001 ms the difference is 1001, so the
        // close runs.
        if (currentTime - startTime > 1000) {
            closeDoor(world);
        }

        return continueSimulation();
    }

    /**
     * Only the integer block coordinates are compared, so any point inside the plate's block
     * counts as pressed.
     */
    private boolean playerPressPlate(Position playerPosition){
        return position.getIntX() == playerPosition.getIntX()
                && position.getIntY() == playerPosition.getIntY()
                && position.getIntZ() == playerPosition.getIntZ();
    }

    private void openDoor(Position[] positions, IWorld world) {
        // The first pressed tick only finds and caches the door and does not open it. Later
        // pressed ticks open it if it is closed.
        if (doorBlock == null) {
            for (Position position : positions) {
                IBlock block = world.getBlockAtWorldPosition(position).getBlock();
                if (block instanceof DoorBaseBlock) {
                    doorPosition = position;
                    doorBlock = (DoorBaseBlock) block;
                    blockProvider = world.getBlockAtWorldPosition(doorPosition);
                    break;
                }
            }
        } else {
            if (!doorBlock.getOpenState().get(blockProvider)) {
                doorBlock.openDoor(blockProvider, doorPosition, world);
                // The provider is read again after openDoor so that later open-state checks use
                // the block now in the world.
                blockProvider = world.getBlockAtWorldPosition(doorPosition);
            }
        }
    }

    private void closeDoor(IWorld world){
        // A door opened by hand is left alone. The same openDoor call is used here on an open door
        // to close it.
        if (doorBlock != null && doorBlock.getOpenState().get(blockProvider) && !doorBlock.getIsManuallyOpen()) {
            doorBlock.openDoor(blockProvider, doorPosition, world);
            blockProvider = world.getBlockAtWorldPosition(doorPosition);
        }
    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {

    }
}

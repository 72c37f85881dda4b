/*
 * Lower half of a door built on the door component with the bottom door texture. Interacting with
 * it or breaking it does not change the world at once; each schedules a simulation at the block's
 * position, one to switch the door's state and one to destroy it.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.compositeBlocks.doorBlock.DoorBlockComponent;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.DoorBlockChangeStateSimulation;
import cz.lantemex.otherkosmos.simulation.types.DoorBlockDestroySimulation;

public class DoorBottomBlock extends DoorBlockComponent {

    public DoorBottomBlock() {
        super(Assets.Regions.DOOR_BOTTOM.descriptor());
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider inventoryBlockProvider, final Position position) {
        // The factory lambda ignores its pos argument and reads the block class at the captured
        // position only when the world runs it.
        world.scheduleSimulation(position, pos -> new DoorBlockChangeStateSimulation(world.getBlockAtWorldPosition(position).getBlockClass(), position));
    }

    @Override public void onBreak(final IWorld world, final Position position) {
        // Same deferred pattern as interaction, but queues the destroy simulation.
        world.scheduleSimulation(position, pos -> new DoorBlockDestroySimulation(world.getBlockAtWorldPosition(position).getBlockClass(), position));
    }

}

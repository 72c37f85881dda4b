/*
 * Upper half of a door built on the door component with the top door texture. Interaction
 * schedules a state-change simulation and breaking schedules a destroy simulation, both at this
 * position, exactly as the lower half does.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.compositeBlocks.doorBlock.DoorBlockComponent;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.DoorBlockChangeStateSimulation;
import cz.lantemex.otherkosmos.simulation.types.DoorBlockDestroySimulation;

public class DoorTopBlock extends DoorBlockComponent {

    public DoorTopBlock() {
        super(Assets.Regions.DOOR_TOP.descriptor());
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider inventoryBlockProvider, final Position position) {
        // The block class is looked up when the scheduled factory runs, not when the player
        // interacts.
        world.scheduleSimulation(position, pos -> new DoorBlockChangeStateSimulation(world.getBlockAtWorldPosition(position).getBlockClass(), position));
    }

    @Override public void onBreak(final IWorld world, final Position position) {
        world.scheduleSimulation(position, pos -> new DoorBlockDestroySimulation(world.getBlockAtWorldPosition(position).getBlockClass(), position));
    }

}

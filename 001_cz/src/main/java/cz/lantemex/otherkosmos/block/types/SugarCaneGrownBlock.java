/*
 * Defines fully grown sugar cane. It is drawn with the straw render, gives no light, has zero
 * opacity and does not collide with the player. Breaking it clears every cane cell stacked above
 * it, then schedules regrowth of a growing cane at the broken position.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.render.StrawRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.DelayedBlockPlacementSimulation;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

public class SugarCaneGrownBlock extends PlantGrownBlock {
    public SugarCaneGrownBlock() {
        super(PlantType.SUGARCANE);
        blockRender = new StrawRender();
        lightSource = false;
        opacity = 0f;
        playerCollide = false;
    }

    @Override
    public void onBreak(IWorld world, Position position) {
        super.onBreak(world, position);
        // The scan starts at the cell directly above the broken block.
        var canePosition = position.getAroundSpecificBlockPosition(Position.Direction.TOP);
        var caneProvider = world.getBlockAtWorldPosition(canePosition);
        // The scan climbs while the cell holds grown, growing or rotten cane, and stops at the
        // first cell that holds anything else. For example, with grown, growing and then air
        // above, two cells are cleared and the air ends the loop.
        while (caneProvider.getBlockClass().same(this) ||
                caneProvider.getBlockClass().isType(SugarCaneGrowingBlock.class) ||
                caneProvider.getBlockClass().isType(SugarCaneRottenBlock.class)) {
            // Each cell is turned into air and written back before the scan moves up. The next
            // cell is then fetched fresh from the world.
            caneProvider.changeBlockClass(AirBlock.class);
            world.changeBlockInWorldConcurrently(canePosition, caneProvider);
            canePosition = canePosition.getAroundSpecificBlockPosition(Position.Direction.TOP);
            caneProvider = world.getBlockAtWorldPosition(canePosition);
        }
        // Regrowth is scheduled unconditionally, after the column above has been cleared.
        world.scheduleSimulation(position, pos ->
                new DelayedBlockPlacementSimulation(
                        world.getBlockAtWorldPosition(position).getBlockClass(),
                        position,
                        PlantType.SUGARCANE.getGrowTimes()[0],
                        PlantType.SUGARCANE.getGrowingBlockID()
                ));
    }
}

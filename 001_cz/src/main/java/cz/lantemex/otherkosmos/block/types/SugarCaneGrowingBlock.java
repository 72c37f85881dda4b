/*
 * Defines the growing stage of sugar cane. It renders one of two appearances, picked from a stage
 * list by the block's grow state. When it is broken while standing on grown cane, it schedules a
 * delayed placement that puts a new growing cane back in the same cell. The constructor builds the
 * stage list in stage order before handing it to the render.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.ConditionalPotatoRender;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.DelayedBlockPlacementSimulation;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

import java.util.ArrayList;

public class SugarCaneGrowingBlock extends PlantGrowingBlock {

    /**
     * Stage 1 texture comes from entry 1 of the plant type's grow stages. Field initializers run
     * after the superclass constructor, so plantType is read only after super(PlantType.SUGARCANE)
     * has run.
     */
    private final BlockSideTexture stage1Uvs = new BlockSideTexture(this.plantType.getGrowStages()[1].descriptor());

    public SugarCaneGrowingBlock() {
        super(PlantType.SUGARCANE);
        var growStages = new ArrayList<IBlock>();
        // A stage's position in this list is its index. Index 0 is this block with its own
        // textures, and index 1 is the wrapper built below.
        growStages.add(this);

        // Grow state stage 1
        var tempGrowStage = new BaseBlockWrapper(this) {
            @Override
            public BlockSideTexture getRightSideTexture() {
                return stage1Uvs;
            }

            @Override
            public BlockSideTexture getLeftSideTexture() {
                return stage1Uvs;
            }

            @Override
            public BlockSideTexture getFrontSideTexture() {
                return stage1Uvs;
            }

            @Override
            public BlockSideTexture getBackSideTexture() {
                return stage1Uvs;
            }
        };
        growStages.add(tempGrowStage);

        // The render gets a function that reads growState from a block state, plus the ordered
        // stage list.
        blockRender = new ConditionalPotatoRender(blockState -> this.growState.get(blockState), growStages);
    }

    @Override
    public void onBreak(IWorld world, Position position) {
        super.onBreak(world, position);
        // Checks the cell directly below the broken cane.
        var canePosition = position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM);
        var caneProvider = world.getBlockAtWorldPosition(canePosition);
        // Regrowth is scheduled only when the base is grown cane. On any other base the broken
        // cell is not refilled.
        if (caneProvider.getBlock() instanceof SugarCaneGrownBlock) {
            // The simulation is built with the block class found at the broken position when the
            // factory runs. It waits the first sugarcane grow time and then places the growing
            // cane block ID.
            world.scheduleSimulation(position, pos ->
                    new DelayedBlockPlacementSimulation(
                            world.getBlockAtWorldPosition(position).getBlockClass(),
                            position,
                            PlantType.SUGARCANE.getGrowTimes()[0],
                            PlantType.SUGARCANE.getGrowingBlockID()
                    ));
        }
    }
}

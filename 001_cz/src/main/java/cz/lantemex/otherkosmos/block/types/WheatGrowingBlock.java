/*
 * Defines growing wheat with three appearances, chosen by the block's grow state. Index 0 is this
 * block itself. Indexes 1 and 2 are wrappers that replace only the right-side texture with the
 * stage 1 or stage 2 texture from the plant type. The render reads growState from the block state
 * to index the list.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.ConditionalWheatRender;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

import java.util.ArrayList;

public class WheatGrowingBlock extends PlantGrowingBlock {

    /**
     * Entries 1 and 2 of the grow stages are read while the object is being built. The wheat plant
     * type must therefore define at least three stages, or construction throws
     * ArrayIndexOutOfBoundsException.
     */
    private final BlockSideTexture stage1Uvs = new BlockSideTexture(this.plantType.getGrowStages()[1].descriptor());
    private final BlockSideTexture stage2Uvs = new BlockSideTexture(this.plantType.getGrowStages()[2].descriptor());

    public WheatGrowingBlock() {
        super(PlantType.WHEAT);
        var growStages = new ArrayList<IBlock>();
        growStages.add(this);

        // Grow state stage 1
        BaseBlockWrapper tempGrowStage = new BaseBlockWrapper(this){
            // Only the right face is overridden; every other face is left as the wrapper supplies
            // it.
            @Override
            public BlockSideTexture getRightSideTexture() {
                return stage1Uvs;
            }
        };
        growStages.add(tempGrowStage);

        // Grow state stage 2
        tempGrowStage = new BaseBlockWrapper(this){
            @Override
            public BlockSideTexture getRightSideTexture() {
                return stage2Uvs;
            }
        };
        growStages.add(tempGrowStage);

        this.blockRender = new ConditionalWheatRender(blockState -> this.growState.get(blockState), growStages);
    }
}

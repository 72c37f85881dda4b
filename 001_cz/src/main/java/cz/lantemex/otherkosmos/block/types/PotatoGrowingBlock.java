/*
 * Defines the potato's growing phase as a three-entry stage list for ConditionalPotatoRender.
 * Entry 0 is this block. Entries 1 and 2 are wrappers that override only the right side face, with
 * grow textures 1 and 2. The renderer also gets a function that reads the grow-state value from a
 * block state.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.ConditionalPotatoRender;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

import java.util.ArrayList;

public class PotatoGrowingBlock extends PlantGrowingBlock {

    /**
     * plantType is already set here, because PlantGrowingBlock's constructor completes before
     * these field initializers run.
     */
    private final BlockSideTexture stage1Uvs = new BlockSideTexture(plantType.getGrowStages()[1].descriptor());
    private final BlockSideTexture stage2Uvs = new BlockSideTexture(plantType.getGrowStages()[2].descriptor());

    public PotatoGrowingBlock() {
        super(PlantType.POTATO);

        ArrayList<IBlock> growStages = new ArrayList<>();
        growStages.add(this);
        // Only the right face changes per stage, so the other faces keep the stage-0 texture of
        // the wrapped block.
        growStages.add(new BaseBlockWrapper(this){
            @Override
            public BlockSideTexture getRightSideTexture() {
                return stage1Uvs;
            }
        });
        growStages.add(new BaseBlockWrapper(this){
            @Override
            public BlockSideTexture getRightSideTexture() {
                return stage2Uvs;
            }
        });

        blockRender = new ConditionalPotatoRender(blockState -> growState.get(blockState), growStages);
    }


}

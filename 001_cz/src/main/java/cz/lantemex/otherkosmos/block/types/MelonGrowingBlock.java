/*
 * Defines the melon's growing phase as a two-entry stage list for ConditionalMelonRender. Entry 0
 * is this block itself. Entry 1 is a wrapper that replaces all four side faces with the stage-1
 * grow texture. The renderer gets the list together with a function that reads the grow-state
 * value out of a block state.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.render.ConditionalMelonRender;
import cz.lantemex.otherkosmos.terrain.types.PlantType;

import java.util.ArrayList;

public class MelonGrowingBlock extends PlantGrowingBlock {

    /**
     * Reading plantType here is valid because the superclass constructor, which assigns it,
     * finishes before subclass field initializers run.
     */
    private final BlockSideTexture stage1Uvs = new BlockSideTexture(plantType.getGrowStages()[1].descriptor());
    private BlockSideTexture stage2Uvs;

    public MelonGrowingBlock() {
        super(PlantType.MELON);

        ArrayList<IBlock> growStages = new ArrayList<>();
        // The block itself is entry 0, so stage 0 is drawn with the inherited stage-0 texture.
        growStages.add(this);
        growStages.add(new BaseBlockWrapper(this){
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
        });

        // The lambda reads growState when the renderer calls it with a block state, so each placed
        // block can report its own stage.
        blockRender = new ConditionalMelonRender(blockState -> growState.get(blockState), growStages);
    }

}

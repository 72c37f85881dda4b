package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.graphics.g3d.Material;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.List;
import java.util.Map;

/**
 * Chooses which block to render from a list, by the index the condition returns for the block
 * state.
 */
public class ConditionalFarmRender extends BlockRender {

    private ConditionalRender.IConditionInteger condition;
    /**
     * Must hold an entry for every index the condition can return, or get throws.
     */
    private List<IBlock> onBlocks;

    public ConditionalFarmRender(ConditionalRender.IConditionInteger condition, List<IBlock> onBlocks) {
        this.condition = condition;
        this.onBlocks = onBlocks;
    }

    // OVERRIDE the ENTIRE FARM render computation
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes)
    {
        // The passed-in block is ignored; only the chosen list entry is drawn.
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));

        // vyber bloku pro renderovani zcela zavisi na dosazene metode teto tridy
        IBlock blockToRender = onBlocks.get(condition.test(blockState));

        // volam uplnou implementaci render metody, ktera zavisi na nastavenem vlastnim mesh objektu (naprikald pro zelene potaty - potatovy koren)
        return super.addBlock(x, y, z, chunk, blockToRender, preMeshes);
    }
}

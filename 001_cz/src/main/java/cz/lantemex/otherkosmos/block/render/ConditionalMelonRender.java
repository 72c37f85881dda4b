package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.graphics.g3d.Material;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.Map;

/**
 * Cross-shaped render that draws the list entry at the index the condition returns.
 */
public class ConditionalMelonRender extends CrossRender {

    private ConditionalRender.IConditionInteger condition;
    private ArrayList<IBlock> onBlocks;

    public ConditionalMelonRender(ConditionalRender.IConditionInteger condition, ArrayList<IBlock> onBlocks) {
        this.condition = condition;
        this.onBlocks = onBlocks;
    }

    // OVERRIDE the ENTIRE MELON RENDER computation
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes)
    {
        // The given block is replaced by the selected entry; an index outside onBlocks makes get
        // throw.
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));

        // vyber bloku pro renderovani zcela zavisi na dosazene metode teto tridy
        IBlock blockToRender = onBlocks.get(condition.test(blockState));

        // volam uplnou implementaci render metody, ktera zavisi na nastavenem vlastnim mesh objektu (naprikald pro zelene meloun)
        return super.addBlock(x, y, z, chunk, blockToRender, preMeshes);
    }

}

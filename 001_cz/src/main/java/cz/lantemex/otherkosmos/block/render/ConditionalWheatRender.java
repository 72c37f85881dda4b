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
 * Wheat render that draws the list entry chosen by the condition's integer index.
 */
public class ConditionalWheatRender extends WheatRender {

    private ConditionalRender.IConditionInteger condition;
    private ArrayList<IBlock> onBlocks;

    public ConditionalWheatRender(ConditionalRender.IConditionInteger condition, ArrayList<IBlock> onBlocks) {
        this.condition = condition;
        this.onBlocks = onBlocks;
    }

    // OVERRIDE the ENTIRE WHEAT RENDER computation
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes)
    {
        // The passed block is not drawn; index 0 picks the first entry of onBlocks.
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));

        // vyber bloku pro renderovani zcela zavisi na dosazene metode teto tridy
        IBlock blockToRender = onBlocks.get(condition.test(blockState));

        // volam uplnou implementaci render metody, ktera zavisi na nastavenem vlastnim mesh objektu (naprikald pro zelene potaty - potatovy koren)
        return super.addBlock(x, y, z, chunk, blockToRender, preMeshes);
    }

}

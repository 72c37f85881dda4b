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
 * Straw-shaped render that draws the list entry picked by the condition's integer result.
 */
public class ConditionalPotatoRender extends StrawRender {

    private ConditionalRender.IConditionInteger condition;
    private ArrayList<IBlock> onBlocks;

    public ConditionalPotatoRender(ConditionalRender.IConditionInteger condition, ArrayList<IBlock> onBlocks) {
        this.condition = condition;
        this.onBlocks = onBlocks;
    }

    // OVERRIDE the ENTIRE POTATO RENDER computation
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes)
    {
        // The condition's Integer is auto-unboxed as the index, so a null result throws before
        // rendering.
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));

        // vyber bloku pro renderovani zcela zavisi na dosazene metode teto tridy
        IBlock blockToRender = onBlocks.get(condition.test(blockState));

        // volam uplnou implementaci render metody, ktera zavisi na nastavenem vlastnim mesh objektu (naprikald pro zelene potaty - potatovy koren)
        return super.addBlock(x, y, z, chunk, blockToRender, preMeshes);
    }
}

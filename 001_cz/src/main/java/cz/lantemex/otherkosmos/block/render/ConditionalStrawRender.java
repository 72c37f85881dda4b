package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.graphics.g3d.Material;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Map;

/**
 * Straw render that swaps in onBlock while the condition holds and otherwise draws the given
 * block.
 */
public class ConditionalStrawRender extends StrawRender {

    private ConditionalRender.ICondition condition;
    private IBlock onBlock;

    public ConditionalStrawRender(ConditionalRender.ICondition condition, IBlock onBlock) {
        this.condition = condition;
        this.onBlock = onBlock;
    }

    // OVERRIDE the ENTIRE CS RENDER COMPUTATION
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes)
    {
        // State is read per position, so neighbouring blocks can render differently.
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));

        // vyber bloku pro renderovani zcela zavisi na dosazene metode teto tridy
        IBlock blockToRender = condition.test(blockState) ? onBlock : block;

        // volam uplnou implementaci render metody, ktera zavisi na nastavenem vlastnim mesh objektu (naprikald pro zelene potaty - potatovy koren)
        return super.addBlock(x, y, z, chunk, blockToRender, preMeshes);
    }

}

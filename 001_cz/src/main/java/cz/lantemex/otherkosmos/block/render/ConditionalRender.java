package cz.lantemex.otherkosmos.block.render;

import com.badlogic.gdx.graphics.g3d.Material;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Map;

/**
 * Draws onBlock instead of the placed block whenever the condition holds for this position's
 * state.
 */
public class ConditionalRender extends BlockRender {

    private ICondition condition;
    private IBlock onBlock;

    public ConditionalRender(ICondition condition, IBlock onBlock) {
        this.condition = condition;
        this.onBlock = onBlock;
    }

    // OVERRIDE the ENTIRE CD RENDER COMPUTATION
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes)
    {
        // The state is read per call because one render instance serves every block of its type.
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));

        // vyber bloku pro renderovani zcela zavisi na dosazene metode teto tridy
        IBlock blockToRender = condition.test(blockState) ? onBlock : block;

        // volam uplnou implementaci render metody, ktera zavisi na nastavenem vlastnim mesh objektu (naprikald pro zelene potaty - potatovy koren)
        return super.addBlock(x, y, z, chunk, blockToRender, preMeshes);
    }


    // ############## ROZHRANI ############### //


    public interface ICondition {
        /**
         * True selects the alternative rendering, false keeps the default.
         */
        boolean test(BlockState blockState);
    }

    /**
     * Returns an index into a list of blocks, so it must stay within that list's bounds.
     */
    public interface IConditionInteger {
        Integer test(BlockState blockState);
    }

}

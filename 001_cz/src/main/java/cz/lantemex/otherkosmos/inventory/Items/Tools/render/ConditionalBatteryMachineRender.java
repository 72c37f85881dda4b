package cz.lantemex.otherkosmos.inventory.Items.Tools.render;

import com.badlogic.gdx.graphics.g3d.Material;

import cz.lantemex.otherkosmos.block.BlockPreMesh;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Map;

/**
 * Tato třída zajišťuje kreslení bloku podle podmínky
 */
public class ConditionalBatteryMachineRender extends BatteryMachineRender {
    /**
     * Převzatý párametr rozhraní podmínek
     */
    IBatteryCondition condition;
    /**
     * Blok vykreslený při splnění podmínky
     */
    IBlock onBlock;

    /**
     * Přednastavení podmínky
     * @param condition Podmínka bloku
     * @param onBlock Blok vykreslený při splnění podmínky
     */
    public ConditionalBatteryMachineRender(IBatteryCondition condition, IBlock onBlock) {
        this.condition = condition;
        this.onBlock = onBlock;
    }

    /**
     * Synchronized, so concurrent mesh builds do not interleave condition checks and the parent's
     * mesh additions.
     */
    @Override
    public synchronized boolean addBlock(int x, int y, int z, Chunk chunk, IBlock block, Map<Material, BlockPreMesh> preMeshes) {
        // The state is read at chunk-local coordinates, the same x, y, z the renderer was given.
        BlockState blockState = chunk.getLocalBlockState(new Position(x, y, z));

        // When the condition holds, onBlock is drawn in place of the real block at the same
        // position.
        if(condition.test(blockState)) {
            return super.addBlock(x, y, z, chunk, onBlock, preMeshes);
        }

        // Otherwise the block is drawn unchanged.
        return super.addBlock(x, y, z, chunk, block, preMeshes);
    }

    public interface IBatteryCondition {
        boolean test(BlockState blockState);
    }
}

/*
 * Base class for energy blocks. Every constructor path ends in the ColoredBlock constructor and
 * then marks the block holdable and not stateless, starting each block from an empty BlockState.
 * On break, the subclass's removeBlock receives the block at that position before the parent's
 * onBreak runs.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.types.ColoredBlock;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public abstract class EnergyBlock extends ColoredBlock {

    protected EnergyBlock() {
        this(Color.WHITE);
    }

    protected EnergyBlock(BlockRender blockRender) {
        this(Color.WHITE, blockRender);
    }

    protected EnergyBlock(Color tileColor) {
        super(tileColor);
        holdable = true;
        stateless = false;
    }

    /**
     * Besides colour, this sets the given render after super, replacing any render the parent
     * assigned.
     */
    protected EnergyBlock(Color tileColor, BlockRender blockRender) {
        super(tileColor);
        this.blockRender = blockRender;
        holdable = true;
        stateless = false;
    }

    @Override
    public BlockState getInitialState() {
        return new BlockState();
    }

    /**
     * Returns true for every side, without looking at the chunk or its neighbours.
     */
    @Override
    protected boolean blockRenderSide(
        Chunk chunk,
        int x,
        int y,
        int z,
        Block.Side side) {
        return true;
    }

    public abstract void removeBlock(WorldBlockProvider block);

    @Override
    public void onBreak(
        IWorld world,
        Position position) {
        // The order matters: removeBlock gets the block at this position before the parent's break
        // handling runs.
        removeBlock(world.getBlockAtWorldPosition(position));
        super.onBreak(world, position);
    }
}

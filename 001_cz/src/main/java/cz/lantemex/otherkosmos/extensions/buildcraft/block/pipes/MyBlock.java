/*
 * Abstract base for solid-colour blocks that marks them holdable and not stateless, and hands out
 * an empty BlockState as each initial state.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.types.ColoredBlock;

public abstract class MyBlock extends ColoredBlock {

    /**
     * Without an argument the tile colour defaults to Color.RED.
     */
    protected MyBlock(){
        this(Color.RED);
    }
    protected MyBlock(Color tileColor) {

        super(tileColor);

        this.holdable = true;
        this.stateless = false;
    }

    protected MyBlock(Color tileColor, BlockRender blockRender) {

        super(tileColor);

        this.blockRender = blockRender;
        this.holdable = true;
        this.stateless = false;
    }

    /**
     * A new BlockState is created on every call, so no state object is shared between positions.
     */
    @Override
    public BlockState getInitialState(){
        BlockState blockState = new BlockState();
        return blockState;
    }
}

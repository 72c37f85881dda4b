package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

/**
 * A placed block in the world that also hands out its block wrapped in T. getBlock still returns
 * the block itself.
 */
public class WorldBlockWrapperProvider<T extends BaseBlockWrapper> extends WorldBlockProvider {

    private final Class<T> wrapperClass;
    private final BaseBlockWrapper.Wrapper<T> wrapper;

    public WorldBlockWrapperProvider(IWorld world, Position position, IBlock block, BlockState state,
                                     Class<T> wrapperClass, BaseBlockWrapper.Wrapper<T> wrapper) {
        super(world, position, block, state);
        this.wrapperClass = wrapperClass;
        this.wrapper = wrapper;
    }

    public T getBlockWrapper() {
        // Fetched from the register on every call; this provider keeps no wrapper of its own and
        // passes wrapperClass and wrapper through unchanged.
        return BlockAndItemRegister.getInstance().getBlockWrapperById(getBlock(), wrapperClass, wrapper);
    }
}

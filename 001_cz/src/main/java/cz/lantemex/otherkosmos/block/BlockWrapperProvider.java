package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;

/**
 * A block provider that hands out blocks wrapped in T; wrappers are shared per block class
 * (see BlockAndItemRegister.getBlockWrapperById).
 */
public class BlockWrapperProvider<T extends BaseBlockWrapper> extends BlockProvider {

    private final BaseBlockWrapper.Wrapper<T> wrapper;
    private final Class<T> wrapperClass;

    public BlockWrapperProvider(IBlock block, BaseBlockWrapper.Wrapper<T> wrapper, Class<T> wrapperClass) {
        super(block);
        this.wrapper = wrapper;
        this.wrapperClass = wrapperClass;
    }

    public T getBlockWrapper(IBlock block) {
        // The block argument is wrapped, not this provider's own block, which plays no part here.
        return BlockAndItemRegister.getInstance().getBlockWrapperById(block, wrapperClass, wrapper);
    }
}

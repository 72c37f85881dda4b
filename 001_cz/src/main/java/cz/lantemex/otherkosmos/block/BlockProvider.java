package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.state.IStateModifier;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;

/**
 * A placed block: the block and its state. It remembers whether the block or the state was
 * changed through it, so a concurrent world change writes back only what changed.
 */
public class BlockProvider {

    private IBlock block;
    private BlockState state;
    /**
     * Both flags start false, and this class only ever sets them, never clears them.
     */
    private boolean blockIdChanged;
    private boolean stateChanged;

    public BlockProvider(IBlock block) {
        this(block, null);
    }

    public BlockProvider(IBlock block, BlockState state) {
        this.block = block;
        this.state = state;
    }

    public IBlock getBlock() {
        return block;
    }

    /**
     * The same block instance as getBlock.
     */
    public IBlock getBlockClass() {
        return block;
    }

    public boolean hasBlock() {
        return block != null;
    }

    /**
     * Keeps the state, so a block can be swapped for its counterpart (such as the other half of a
     * door) with the same state.
     */
    public void changeBlockClass(IBlock block) {
        this.block = block;
        blockIdChanged = true;
    }

    /**
     * Switches to the registered block of that class.
     */
    public void changeBlockClass(Class<? extends IBlock> blockClass) {
        changeBlockClass(BlockAndItemRegister.getInstance().getBlockByClass(blockClass));
    }

    public boolean isBlockClass(Class<? extends Block> blockClass) {
        // Throws NullPointerException when there is no block, so check hasBlock first.
        return block.isType(blockClass);
    }

    public boolean isBlockType(IBlock block) {
        // Throws NullPointerException when this provider holds no block.
        return this.block.same(block);
    }

    public BlockState getState() {
        return state;
    }

    public boolean hasState() {
        return state != null;
    }

    /**
     * Creates an empty state when the block has none yet.
     */
    public BlockState getStateSafe() {
        // Creating the state here does not set stateChanged. Only modifyState, removeState and
        // setAsChanged do.
        if (state == null) {
            state = new BlockState();
        }
        return state;
    }

    /**
     * The value under key, stored as defaultValue first if missing.
     */
    public <T> T getStateSafe(int key, T defaultValue) {
        // Reading never marks the state changed, even when the default gets stored.
        return getStateSafe().getStateValueObject(key, defaultValue);
    }

    public <T> void modifyState(int key, IStateModifier<T> modifier, T defaultValue) {
        getStateSafe().modifieStateValueObject(key, modifier, defaultValue);
        stateChanged = true;
    }

    public void removeState() {
        // This counts as a state change, so the removal is written back too.
        state = null;
        stateChanged = true;
    }

    /**
     * Marks block and state as changed, so both are written back.
     */
    public void setAsChanged() {
        blockIdChanged = true;
        stateChanged = true;
    }

    public boolean isBlockIdChanged() {
        return blockIdChanged;
    }

    public boolean isStateChanged() {
        return stateChanged;
    }

    public boolean isBlockProviderChanged() {
        return blockIdChanged || stateChanged;
    }
}

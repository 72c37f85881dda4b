package cz.lantemex.otherkosmos.block;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.List;

/**
 * A kind of block. One instance stands for every placed block of its kind; what differs between
 * placed blocks lives in their {@link BlockState}. Implemented by {@link Block} and by the
 * {@link BaseBlockWrapper} decorators; the default methods here ask {@link #getOrigBlock()}, which
 * is how a wrapper answers them.
 */
public interface IBlock extends IdentifiableElement {

    BlockSideTexture getFrontSideTexture();

    BlockSideTexture getBackSideTexture();

    BlockSideTexture getLeftSideTexture();

    BlockSideTexture getRightSideTexture();

    BlockSideTexture getTopSideTexture();

    BlockSideTexture getBottomSideTexture();

    /**
     * The picture of the block in the inventory and the HUD.
     */
    RegionDescriptor getHudTexture();

    /**
     * Whether the face on the given side of the block at chunk-local x, y, z is meshed.
     */
    boolean drawSide(Chunk chunk, int x, int y, int z, Block.Side side);

    void setOpacity(float opacity);

    /**
     * 1 for a solid block, less for a see-through one, 0 for an invisible one.
     */
    float getOpacity();

    /**
     * In Block, this decides whether a neighbour's face against this block is hidden.
     */
    boolean isOpaque();

    void setTileColor(Color tile);

    /**
     * The colour the faces are tinted with.
     */
    Color getTileColor();

    void setColorOnMap(Color colorOnMap);

    Color getColorOnMap();

    /**
     * The orientation byte (see {@link Position#getOrientation}) stored in a placed block's state.
     */
    byte getOrientation(BlockState blockState);

    /**
     * getOrientation reads through this provider, and onPlaced writes the orientation byte through
     * it.
     */
    StateValueProvider<Byte> getOrientationState();

    BlockRender getBlockRender();

    /**
     * The state a newly placed block starts with; null when the block keeps none.
     */
    BlockState getInitialState();

    void setPlayerCollide(boolean playerCollide);

    void setAsLightSource(boolean lightSource);

    void setLightSourceIntenzity(int intenzity);

    int getLightSourceIntenzity();

    void setHitable(boolean hitable);

    void setHoldable(boolean holdable);

    void setVisibleOnMap(boolean visible);

    boolean isLightSource();

    boolean isPlayerCollide();

    boolean isHoldable();

    boolean isHitable();

    boolean isStateless();

    boolean hasOrientation();

    /**
     * An upright block always stands with its top up, whatever face it was placed on.
     */
    boolean isUpright();

    boolean isVisibleOnMap();

    void place(IWorld world, Position position, byte orientationState);

    /**
     * @param hitPosition the exact point that was clicked when placing
     */
    void place(IWorld world, Position position, byte orientationState, Position hitPosition);

    /**
     * Takes the block out of the world.
     */
    void onBreak(IWorld world, Position position);

    /**
     * The block was hit, with hitItem or with nothing (null).
     */
    void onHit(ItemInterface hitItem, IWorld world, BlockState blockState, Position position);

    /**
     * The player used the block.
     */
    void onInteraction(IWorld world, BlockProvider blockProvider, Position position);

    /**
     * The block itself, or for a wrapper the block it wraps.
     */
    IBlock getOrigBlock();

    /**
     * Whether the other block is of the same kind (same class), wrappers aside.
     */
    boolean same(IBlock block);

    /**
     * The names are indexed by state key. Keys outside the array fall back to their number.
     */
    void setFriendlyBlockStateNames(String[] friendlyBlockStateNames);

    default String getFriendlyBlockStateName(int key) {
        // An implementation whose getOrigBlock returns itself must override this and the other
        // delegating defaults, as Block does. Otherwise the call recurses until the stack
        // overflows.
        return getOrigBlock().getFriendlyBlockStateName(key);
    }

    /**
     * Prints what a debug view shows about the placed block at position.
     */
    default void debugInfo(Position position, DebugItem debugItem) {
        getOrigBlock().debugInfo(position, debugItem);
    }

    /**
     * Empty space: air-like blocks that others may be placed into.
     */
    default boolean isHollow() {
        // This follows the same override rule as getFriendlyBlockStateName.
        return getOrigBlock().isHollow();
    }

    default boolean isFluid() {
        return getOrigBlock().isFluid();
    }

    default boolean isVegetation() {
        return getOrigBlock().isVegetation();
    }

    /**
     * Whether the block (the wrapped one for a wrapper) is an instance of type.
     */
    default boolean isType(Class<? extends IBlock> type) {
        // This is an instance check, so subclasses match, unlike same, which needs the exact
        // class.
        return type.isInstance(getOrigBlock());
    }

    default boolean isType(List<Class<? extends IBlock>> types) {
        // Returns false for an empty list.
        return types.stream().anyMatch(this::isType);
    }

    @SuppressWarnings("unchecked")
    default Class<? extends ItemType> getItemTypeClassProperty(String name) {
        // The cast is unchecked. A non-Class value throws ClassCastException here, but a Class of
        // the wrong kind passes and fails later, where it is used.
        return (Class<? extends ItemType>) getProperty(name);
    }

    @SuppressWarnings("unchecked")
    default Class<? extends IBlock> getIBlockClassProperty(String name) {
        // The same cast rule applies as in getItemTypeClassProperty.
        return (Class<? extends IBlock>) getProperty(name);
    }
}

package cz.lantemex.otherkosmos.block;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every block. Subclasses give the six face textures and the HUD texture and set the
 * protected fields in their constructors; the defaults describe a solid, opaque, hittable cube
 * that keeps no state.
 */
public abstract class Block implements IBlock {

    /**
     * The six faces of a block, each with the offset to the neighbour it faces.
     */
    public enum Side {
        /**
         * Offsets are in blocks: FRONT faces +z, RIGHT faces +x and TOP faces +y.
         */
        FRONT(0, 0, 1),
        BACK(0, 0, -1),
        RIGHT(1, 0, 0),
        LEFT(-1, 0, 0),
        TOP(0, 1, 0),
        BOTTOM(0, -1, 0);

        private final int dx;
        private final int dy;
        private final int dz;

        Side(int dx, int dy, int dz) {
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
        }

        /**
         * The neighbour on this side of the block at chunk-local x, y, z; it may lie in a
         * neighbouring chunk.
         */
        public IBlock getBlockAt(Chunk chunk, int x, int y, int z) {
            // The coordinates may step to -1 or one past the chunk edge, so findBlockId has to
            // resolve them across chunks. blockRenderSide draws the face when the result is null.
            return chunk.findBlockId(x + dx, y + dy, z + dz);
        }
    }

    /**
     * Values of the "MATERIAL_TYPE" property.
     */
    public enum MaterialType {
        Fluid,
        Mineral
    }

    /**
     * Only 1 or more counts as opaque. See isOpaque.
     */
    protected float opacity = 1f;
    protected boolean lightSource = false;
    /**
     * This value stays as set even while lightSource is false, because setAsLightSource leaves it
     * alone.
     */
    protected int lightSourceIntenzity = 15;
    protected boolean playerCollide = true;
    protected BlockRender blockRender = new BlockRender();
    /**
     * Whether the block is placed turned; its orientation is then kept in orientationState.
     */
    protected boolean orientation = false;
    protected boolean upright = false;
    /**
     * A stateless block starts with no BlockState when placed.
     */
    protected boolean stateless = true;
    protected boolean hitable = true;
    protected boolean holdable = false;
    protected boolean visibleOnMap = true;
    protected Color colorOnMap = Color.GRAY;

    /**
     * Registered by BlockAndItemRegister like the state providers of the subclasses.
     */
    protected StateValueProvider<Byte> orientationState = new StateValueProvider<>((byte) 0);

    /**
     * Each instance draws its own id when constructed. Two instances of one class therefore get
     * different unique ids, while getId gives both the same class.
     */
    private final int uniqueId = IdentifiableUniqueId.get();
    private final Map<String, Object> properties = new HashMap<>();
    /**
     * Until setFriendlyBlockStateNames is called, every key is shown as its number.
     */
    private String[] friendlyBlockStateNames = new String[0];

    @Override
    public Map<String, Object> getProperties() {
        // This is the live map, not a copy, so writing to it changes the properties this instance
        // reports to everyone.
        return properties;
    }

    @Override
    public void addProperty(String key, Object value) {
        properties.put(key, value);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public Class<? extends IdentifiableElement> getId() {
        return getClass();
    }

    @Override
    public int getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean drawSide(Chunk chunk, int x, int y, int z, Side side) {
        return blockRenderSide(chunk, x, y, z, side);
    }

    /**
     * By default a face is drawn unless the neighbour hides it: a neighbour hides it when it is
     * opaque, or when it is a see-through block of the same kind (no faces between two water
     * blocks).
     */
    protected boolean blockRenderSide(Chunk chunk, int x, int y, int z, Side side) {
        IBlock neighbour = side.getBlockAt(chunk, x, y, z);
        // && binds tighter than ||. A hollow neighbour always shows the face. A see-through
        // neighbour shows it only when it is not of this exact class, so two water blocks hide the
        // faces between them.
        return neighbour == null || neighbour.isHollow() || !neighbour.isOpaque() && !neighbour.same(this);
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    @Override
    public boolean isOpaque() {
        // Values above 1 also count as opaque, because setOpacity does not clamp.
        return opacity >= 1f;
    }

    /**
     * Plain blocks are not tinted and cannot be; ColoredBlock can.
     */
    @Override
    public void setTileColor(Color tile) {
    }

    @Override
    public Color getTileColor() {
        return Color.WHITE;
    }

    @Override
    public void setColorOnMap(Color colorOnMap) {
        this.colorOnMap = colorOnMap;
    }

    @Override
    public Color getColorOnMap() {
        return colorOnMap;
    }

    @Override
    public byte getOrientation(BlockState blockState) {
        return getOrientationState().get(blockState);
    }

    @Override
    public StateValueProvider<Byte> getOrientationState() {
        return orientationState;
    }

    @Override
    public BlockRender getBlockRender() {
        return blockRender;
    }

    @Override
    public BlockState getInitialState() {
        // A new BlockState is made per call, so placed blocks never share one.
        return stateless ? null : new BlockState();
    }

    @Override
    public void setPlayerCollide(boolean playerCollide) {
        this.playerCollide = playerCollide;
    }

    @Override
    public void setAsLightSource(boolean lightSource) {
        this.lightSource = lightSource;
    }

    @Override
    public void setLightSourceIntenzity(int intenzity) {
        this.lightSourceIntenzity = intenzity;
    }

    @Override
    public int getLightSourceIntenzity() {
        return lightSourceIntenzity;
    }

    @Override
    public void setHitable(boolean hitable) {
        this.hitable = hitable;
    }

    @Override
    public void setHoldable(boolean holdable) {
        this.holdable = holdable;
    }

    @Override
    public void setVisibleOnMap(boolean visible) {
        this.visibleOnMap = visible;
    }

    @Override
    public boolean isLightSource() {
        return lightSource;
    }

    @Override
    public boolean isPlayerCollide() {
        return playerCollide;
    }

    @Override
    public boolean isHoldable() {
        return holdable;
    }

    @Override
    public boolean isHitable() {
        return hitable;
    }

    @Override
    public boolean isStateless() {
        return stateless;
    }

    @Override
    public boolean hasOrientation() {
        return orientation;
    }

    @Override
    public boolean isUpright() {
        return upright;
    }

    @Override
    public boolean isVisibleOnMap() {
        return visibleOnMap;
    }

    @Override
    public boolean isHollow() {
        return false;
    }

    @Override
    public boolean isFluid() {
        return false;
    }

    @Override
    public boolean isVegetation() {
        return false;
    }

    /**
     * Puts the block into the world as onPlaced prepares it, then starts its simulation.
     */
    @Override
    public void place(IWorld world, Position position, byte orientationState) {
        // Subclasses override onPlaced to change the block or state placed. The world and the
        // simulation both get the same provider.
        BlockProvider blockProvider = onPlaced(world, position, orientationState);
        world.changeBlockInWorld(position, blockProvider);
        world.scheduleSimulation(position, blockProvider);
    }

    @Override
    public void place(IWorld world, Position position, byte orientationState, Position hitPosition) {
        // hitPosition is dropped here. Subclasses that need it override this overload.
        place(world, position, orientationState);
    }

    /**
     * Builds the block about to be placed: this block with its initial state, and for a block with
     * orientation the given orientation stored in that state.
     */
    protected BlockProvider onPlaced(IWorld world, Position position, byte orientationState) {
        BlockState state = getInitialState();
        if (hasOrientation()) {
            // An oriented block that is stateless still needs a state to hold its orientation, so
            // one is created here.
            if (state == null) {
                state = new BlockState();
            }
            getOrientationState().set(state, orientationState);
        }
        return new BlockProvider(this, state);
    }

    /**
     * Stops the block's simulation and leaves air in its place.
     */
    @Override
    public void onBreak(IWorld world, Position position) {
        world.removeSimulation(position, new BlockProvider(this));
        // Air is looked up in the register, so AirBlock must be registered before anything breaks.
        world.changeBlockInWorld(position, new BlockProvider(BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class)));
    }

    /**
     * A hittable block breaks when hit.
     */
    @Override
    public void onHit(ItemInterface hitItem, IWorld world, BlockState blockState, Position position) {
        // A block that is not hittable ignores every hit, whatever the item.
        if (hitable) {
            onBreak(world, position);
        }
    }

    /**
     * Nothing happens unless a subclass reacts.
     */
    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
    }

    @Override
    public IBlock getOrigBlock() {
        // Block ends the wrapper chain. This is what lets same and isType compare the wrapped
        // classes.
        return this;
    }

    @Override
    public boolean same(IBlock block) {
        // The classes must match exactly, so a subclass is not the same as its parent. Only the
        // argument is unwrapped.
        return block != null && getClass() == block.getOrigBlock().getClass();
    }

    @Override
    public void setFriendlyBlockStateNames(String[] friendlyBlockStateNames) {
        // The array is kept as given, not copied.
        this.friendlyBlockStateNames = friendlyBlockStateNames;
    }

    /**
     * The name of the field that holds the state provider of that key, or the key itself when
     * there is none.
     */
    @Override
    public String getFriendlyBlockStateName(int key) {
        // Example: with names {"facing"}, key 0 gives "facing", while keys 3 and -1 give "3" and
        // "-1".
        return key >= 0 && key < friendlyBlockStateNames.length ? friendlyBlockStateNames[key] : String.valueOf(key);
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem) {
        debugItem.printLine("Name: ", getName());
        if (!properties.isEmpty()) {
            debugItem.printLine("Properties: ", properties);
        }
    }
}

/*
 * Decorator over an IBlock that forwards nearly every call to the wrapped block, so a subclass
 * overrides only the behavior it changes and inherits the rest. The delegate is set at
 * construction and stays reachable by subclasses through a protected field. Map visibility is
 * answered by the wrapper itself: it reports not visible and ignores the visibility setter.
 * Equality and hashing go by the class of the wrapped block, not by its state or by the wrapper
 * type.
 */
package cz.lantemex.otherkosmos.block;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.Map;
import java.util.Objects;

public class BaseBlockWrapper implements IBlock {


    /**
     * Factory that wraps an IBlock in a particular wrapper subclass; a subclass constructor taking
     * an IBlock fits it as a constructor reference.
     */
    @FunctionalInterface
    public interface Wrapper<T extends BaseBlockWrapper> {
        T wrapp(IBlock block);
    }

    /**
     * Delegate for all forwarded calls; protected, so subclasses may read or replace it.
     */
    protected IBlock originalBlock;

    /**
     * Fails fast on null so the error shows at wrapping time, not at the first forwarded call.
     */
    public BaseBlockWrapper(IBlock originalBlock) {
        if (originalBlock == null) {
            throw new IllegalArgumentException("Original block cannot be null");
        }
        this.originalBlock = originalBlock;
    }

    /**
     * Returns the wrapped block's runtime class, not the wrapper's; only one level is unwrapped,
     * so wrapping a wrapper yields the inner wrapper's class.
     */
    public Class<? extends IBlock> getBlockClass() {
        return originalBlock.getClass();
    }

    /**
     * The six side textures and the HUD texture all come from the wrapped block, so a wrapper
     * renders like the original unless a subclass overrides these.
     */
    @Override
    public BlockSideTexture getFrontSideTexture() {
        return originalBlock.getFrontSideTexture();
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return originalBlock.getBackSideTexture();
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return originalBlock.getLeftSideTexture();
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return originalBlock.getRightSideTexture();
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return originalBlock.getTopSideTexture();
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return originalBlock.getBottomSideTexture();
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return originalBlock.getHudTexture();
    }

    @Override
    public boolean drawSide(Chunk chunk, int chunkX, int y, int chunkY, Block.Side side) {
        return originalBlock.drawSide(chunk,chunkX,y,chunkY,side);
    }

    @Override
    public void setOpacity(float opacity) {
        originalBlock.setOpacity(opacity);
    }

    @Override
    public float getOpacity() {
        return originalBlock.getOpacity();
    }

    @Override
    public void setTileColor(Color tile) {
        originalBlock.setTileColor(tile);
    }

    @Override
    public Color getTileColor() {
        return originalBlock.getTileColor();
    }

    @Override
    public byte getOrientation(BlockState blockState) {
        return originalBlock.getOrientation(blockState);
    }

    @Override
    public BlockRender getBlockRender() {
        return originalBlock.getBlockRender();
    }

    @Override
    public BlockState getInitialState() {
        return originalBlock.getInitialState();
    }

    @Override
    public void setPlayerCollide(boolean playerCollide) {
        originalBlock.setPlayerCollide(playerCollide);
    }

    @Override
    public void setAsLightSource(boolean lightSource) {
        originalBlock.setAsLightSource(lightSource);
    }

    @Override
    public void setLightSourceIntenzity(int intenzity) {
    }

    @Override
    public int getLightSourceIntenzity() {
        return originalBlock.getLightSourceIntenzity();
    }

    @Override
    public void setHitable(boolean hitable) {
        originalBlock.setHitable(hitable);
    }

    @Override
    public void setHoldable(boolean holdable) {
        originalBlock.setHoldable(holdable);
    }

    /**
     * Ignored, matching isVisibleOnMap below, which reports false whatever the wrapped block says.
     */
    @Override
    public void setVisibleOnMap(boolean visible) {
    }

    @Override
    public boolean isLightSource() {
        return originalBlock.isLightSource();
    }

    @Override
    public boolean isPlayerCollide() {
        return originalBlock.isPlayerCollide();
    }

    @Override
    public boolean isHoldable() {
        return originalBlock.isHoldable();
    }

    @Override
    public boolean isHitable() {
        return originalBlock.isHitable();
    }

    @Override
    public boolean isStateless() {
        return originalBlock.isStateless();
    }

    @Override
    public boolean hasOrientation() {
        return originalBlock.hasOrientation();
    }

    @Override
    public boolean isUpright() {
        return originalBlock.isUpright();
    }

    @Override
    public boolean isVisibleOnMap() {
        return false;
    }

    /**
     * Placement, breaking, hits and interactions run the wrapped block's logic with the same world
     * and position arguments.
     */
    @Override
    public void place(IWorld map, Position position, byte orientationState) {
        originalBlock.place(map, position, orientationState);
    }

    /**
     * The player position is discarded and the call goes through this object's three-argument
     * place, so a subclass overriding that method also governs placements that carry a player
     * position; without an override it reaches the wrapped block.
     */
    @Override
    public void place(IWorld world, Position appendPosition, byte orientation, Position playerPosition) {
        place(world, appendPosition, orientation);
    }

    @Override
    public void onBreak(IWorld map, Position position) {
        originalBlock.onBreak(map, position);
    }

    @Override
    public void onHit(ItemInterface hitItem, IWorld world, BlockState blockState, Position position) {
        originalBlock.onHit(hitItem, world, blockState, position);
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
        originalBlock.onInteraction(world, blockProvider, position);
    }

    /**
     * Property reads and addProperty go straight to the wrapped block, so the wrapper keeps no
     * property state of its own.
     */
    @Override
    public Object getProperty(String name) {
        return originalBlock.getProperty(name);
    }

    @Override
    public Integer getIntProperty(String name) {
        return originalBlock.getIntProperty(name);
    }

    @Override
    public String getStringProperty(String name) {
        return originalBlock.getStringProperty(name);
    }

    @Override
    public Double getDoubleProperty(String name) {
        return originalBlock.getDoubleProperty(name);
    }

    @Override
    public Boolean getBooleanProperty(String name) {
        return originalBlock.getBooleanProperty(name);
    }

    @Override
    public Map<String, Object> getProperties() {
        return originalBlock.getProperties();
    }

    @Override
    public void addProperty(String key, Object value) {
        originalBlock.addProperty(key, value);
    }

    /**
     * Returns the immediate delegate; for a wrapper around a wrapper this is the inner wrapper,
     * not the innermost block.
     */
    @Override
    public IBlock getOrigBlock() {
        return originalBlock;
    }

    /**
     * Not forwarded as a whole: reads the wrapped block's double property and substitutes
     * defaultValue when it is null, so a missing property with default 1.5 gives 1.5, while a
     * stored 0.0 comes back as 0.0.
     */
    public Double getDoublePropertyOrDefault(String name, double defaultValue) {
        Double value = originalBlock.getDoubleProperty(name);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public Boolean getBooleanPropertyOrDefault(String name, Boolean defaultValue) {
        return originalBlock.getBooleanPropertyOrDefault(name, defaultValue);
    }

    @Override
    public Color getColorOnMap() {
        return originalBlock.getColorOnMap();
    }

    @Override
    public void setColorOnMap(Color colorOnMap) {

    }

    /**
     * Id class, name and unique id are all the wrapped block's, so by these values a wrapper
     * matches the original.
     */
    @Override
    public Class<? extends IdentifiableElement> getId() {
        return originalBlock.getId();
    }

    @Override
    public String getName() {
        return originalBlock.getName();
    }

    @Override
    public int getUniqueId() {
        return originalBlock.getUniqueId();
    }

    @Override
    public boolean isOpaque() {
        return originalBlock.isOpaque();
    }

    /**
     * Sameness is decided by the wrapped block, independently of the class-based equals below.
     */
    @Override
    public boolean same(IBlock iBlock) {
        return originalBlock.same(iBlock);
    }

    @Override
    public StateValueProvider<Byte> getOrientationState() {
        return originalBlock.getOrientationState();
    }

    /**
     * Two blocks are equal when their getOrigBlock results share a class, so wrappers around two
     * different instances of the same block class compare equal, and the wrapper's own subclass
     * plays no part.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof IBlock) {
            IBlock otherBlock = (IBlock) o;

            return Objects.equals(this.getOrigBlock().getClass(), otherBlock.getOrigBlock().getClass());
        }
        return false;
    }

    /**
     * Hashes the same class that equals compares, so equal wrappers get equal hash codes.
     */
    @Override
    public int hashCode() {
        return this.getOrigBlock().getClass().hashCode();
    }

    @Override
    public Class<? extends ItemType> getItemTypeClassProperty(String name) {
        return originalBlock.getItemTypeClassProperty(name);
    }


    @Override
    public Class<? extends IBlock> getIBlockClassProperty(String name) {
        return originalBlock.getIBlockClassProperty(name);
    }

    @Override
    public void setFriendlyBlockStateNames(String[] friendlyBlockStateNames) {
        originalBlock.setFriendlyBlockStateNames(friendlyBlockStateNames);
    }
}

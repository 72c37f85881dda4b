/*
 * Declares a block type that stores the coordinates of the block it is connected to in three
 * static integer state providers. Their default is null. isCurve compares those stored X and Z
 * values against the block's own world position to tell a straight link from a diagonal one. Every
 * texture getter returns null.
 */
package cz.lantemex.otherkosmos.extensions.rails.block.type;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.map.Position;

public class AdvancedRailBlockConnector extends Block {

    /**
     * The stored connected coordinates are shared by every instance through these static
     * providers. They are read by isCurve, which needs X and Z to be non-null.
     */
    public static StateValueProvider<Integer> connectedX = new StateValueProvider<>(null);
    public static StateValueProvider<Integer> connectedY = new StateValueProvider<>(null);
    public static StateValueProvider<Integer> connectedZ = new StateValueProvider<>(null);


    /**
     * No face or HUD texture is assigned for this block.
     */
    @Override
    public BlockSideTexture getFrontSideTexture() {
        return null;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return null;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return null;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return null;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return null;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return null;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return null;
    }

    /**
     * Reads the state and position from the provider on each call. Example: a block at x = 3, z =
     * 5 connected to x = 3, z = 9 shares its X, so the result is false. Connected to x = 4, z = 9,
     * neither coordinate matches, so the result is true.
     */
    public boolean isCurve(WorldBlockProvider blockProvider) {
        BlockState state = blockProvider.getState();
        Position pos = blockProvider.getPosition();
        // Unboxing a null connected value throws NullPointerException, so both X and Z must be set
        // in the state before calling this. It is true when neither axis coordinate matches this
        // block's position.
        return !(pos.getIntX() == connectedX.get(state) || pos.getIntZ() == connectedZ.get(state));
    }
}

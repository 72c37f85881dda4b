/*
 * Declares a block type whose state carries two integer coordinate triples, connector1 and
 * connector2, through six static state providers whose default is null. Every side texture getter
 * and the HUD texture getter return null.
 */
package cz.lantemex.otherkosmos.extensions.rails.block.type;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;

public class AdvancedRailBlock extends Block {

    /**
     * These providers are static, so every instance shares them. Their null default means unboxing
     * an unset value into an int throws NullPointerException.
     */
    public static StateValueProvider<Integer> connector1X = new StateValueProvider<>(null);
    public static StateValueProvider<Integer> connector1Y = new StateValueProvider<>(null);
    public static StateValueProvider<Integer> connector1Z = new StateValueProvider<>(null);
    public static StateValueProvider<Integer> connector2X = new StateValueProvider<>(null);
    public static StateValueProvider<Integer> connector2Y = new StateValueProvider<>(null);
    public static StateValueProvider<Integer> connector2Z = new StateValueProvider<>(null);


    /**
     * None of the six faces has a texture assigned, and neither does the HUD icon below.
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
}

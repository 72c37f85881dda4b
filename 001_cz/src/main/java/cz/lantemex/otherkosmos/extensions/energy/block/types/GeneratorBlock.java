/*
 * Defines an orientable block that puts a synchronous generator into the circuit, built from the
 * amplitude, pole-count and internal-resistance constants and started at 300 RPM. The constructor
 * maps four sides to terminal indexes 0 to 3 and picks separate textures for the front, the back,
 * the top/bottom pair and the left/right pair. The position stored on the component as user data
 * is the key that debugInfo uses to fetch it back from ComponentBlockSimulation.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.components.advanced.SynchronousGenerator;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.map.Position;

public class GeneratorBlock extends SimpleComponentBlock implements IComponentBlock {

    /**
     * These three constants go unchanged into each SynchronousGenerator that createComponent
     * builds.
     */
    public static final double VOLTAGE_AMPLITUDE = 60;
    public static final int NUMBER_OF_POLES = 2;
    public static final double INTERNAL_RESISTANCE = 1;

    protected BlockSideTexture frontTextureUVs;
    protected BlockSideTexture backTextureUVs;
    protected BlockSideTexture topBottomTextureUVs;
    protected BlockSideTexture leftRightTextureUVs;
    protected RegionDescriptor hudIcon;

    public GeneratorBlock() {
        super();

        orientation = true;
        upright = false;

        frontTextureUVs       = new BlockSideTexture(Assets.Regions.GENERATOR_FRONT.descriptor());
        backTextureUVs        = new BlockSideTexture(Assets.Regions.GENERATOR_BACK.descriptor());
        topBottomTextureUVs   = new BlockSideTexture(Assets.Regions.GENERATOR_TOP_BOTTOM.descriptor());
        leftRightTextureUVs        = new BlockSideTexture(Assets.Regions.GENERATOR_LEFT_RIGHT.descriptor());
        hudIcon               = Assets.Regions.GENERATOR_FRONT.descriptor();

        // Terminal indexes in order: LEFT 0, FRONT 1, RIGHT 2, BOTTOM 3; the BACK and TOP sides
        // carry none.
        terminalIndexes.put(
            Position.Direction.LEFT,
            new Integer[] { 0 }
        );
        terminalIndexes.put(
            Position.Direction.FRONT,
            new Integer[] { 1 }
        );
        terminalIndexes.put(
            Position.Direction.RIGHT,
            new Integer[] { 2 }
        );
        terminalIndexes.put(
            Position.Direction.BOTTOM,
            new Integer[] { 3 }
        );
    }

    @Override
    public Component createComponent(WorldBlockProvider block) {
        SynchronousGenerator c = new SynchronousGenerator(
            VOLTAGE_AMPLITUDE,
            NUMBER_OF_POLES,
            INTERNAL_RESISTANCE);
        // Every new component starts at the same fixed 300 RPM, set after construction rather than
        // through the constructor arguments.
        c.setRPM(300);
        c.setUserData(block.getPosition());
        return c;
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem)
    {
        SynchronousGenerator instance = (SynchronousGenerator) ComponentBlockSimulation.getComponent(position);
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return frontTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return backTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return leftRightTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return leftRightTextureUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return topBottomTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return topBottomTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }
}

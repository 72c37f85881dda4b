/*
 * Defines the color mixer block: separate top, side and bottom texture slots, a lowered render
 * height, and an interaction that steps the mixer's simulation. createSimulation gives each
 * position a ColorMixerSimulation. onInteraction finds that same object again through the world's
 * simulation manager, by position and class, so a click advances the simulation placed with this
 * block.
 */
package cz.lantemex.otherkosmos.extensions.engineering.block;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.extensions.engineering.simulation.ColorMixerSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class ColorMixer extends Block implements IBehaviour {
    private final RegionDescriptor topTexture = Assets.Regions.COLOR_MIXER_TOP.descriptor();
    private final RegionDescriptor sideTexture = Assets.Regions.COLOR_MIXER_SIDE.descriptor();
    /**
     * This loads the side region, so the bottom face looks the same as the sides even though it
     * has its own BlockSideTexture.
     */
    private final RegionDescriptor bottomTexture = Assets.Regions.COLOR_MIXER_SIDE.descriptor();

    public ColorMixer() {
        super();

        textureTUvs = new BlockSideTexture(topTexture);
        textureBUvs = new BlockSideTexture(bottomTexture);
        textureSUvs = new BlockSideTexture(sideTexture);

        blockRender = new BlockRender();
        // Replaces the height the new BlockRender starts with, so the mixer renders 0.7 high.
        blockRender.height(0.7f);
    }

    private final BlockSideTexture textureTUvs;
    private final BlockSideTexture textureBUvs;
    private final BlockSideTexture textureSUvs;

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return textureSUvs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureTUvs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureBUvs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return topTexture;
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
        // Steps the simulation of this block, not the one made last for any color mixer; throws
        // NullPointerException when none runs there.
        world.getSimulationManager().getSimulation(position, ColorMixerSimulation.class).step();
    }


    @Override
    public ISimulation createSimulation(Position position) {
        // Each call makes a fresh simulation bound to this block and the given position;
        // onInteraction later uses that position to find it.
        return new ColorMixerSimulation(this, position, 2, null);
    }
}

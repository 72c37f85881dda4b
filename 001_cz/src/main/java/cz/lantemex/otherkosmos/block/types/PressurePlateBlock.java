/*
 * Defines a pressure plate whose six faces all return one oak-plank wrapper, while the HUD shows
 * the PRESSURE_PLATE icon instead. Its BlockRender has its height set to 0.1f and block centring
 * turned off. The block is marked as not stateless, collides with the player and has 0.9 opacity.
 * As an IBehaviour, it creates a PressurePlateBlockSimulation for each placed position.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.PressurePlateBlockSimulation;

public class PressurePlateBlock extends Block implements IBehaviour {

    private BlockSideTexture offTextureUVs;

    private RegionDescriptor hudIcon = Assets.Regions.PRESSURE_PLATE.descriptor();

    {
        // Every face getter returns this single wrapper, so replacing it retextures the whole
        // block at once.
        offTextureUVs = new BlockSideTexture(Assets.Regions.WOOD_OAK_PLANK.descriptor());

        blockRender = new BlockRender();
        // height and setCenterBlock are called on this BlockRender instance, so they apply only to
        // the pressure plate's renderer.
        blockRender.height(0.1f);
        blockRender.setCenterBlock(false);

        playerCollide = true;
        // Set to false, so this block, unlike the defaults, is marked as carrying state.
        stateless = false;
        opacity = 0.9f;
        upright = false;
    }


    @Override
    public ISimulation createSimulation(Position position) {
        return new PressurePlateBlockSimulation(this, position);
    }


    @Override
    public BlockSideTexture getFrontSideTexture() {
        return offTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return offTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return offTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return offTextureUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return offTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return offTextureUVs;
    }


    @Override
    public RegionDescriptor getHudTexture() {
        // The HUD icon comes from a separate region, so the plate's inventory look differs from
        // its in-world plank faces.
        return hudIcon;
    }

}

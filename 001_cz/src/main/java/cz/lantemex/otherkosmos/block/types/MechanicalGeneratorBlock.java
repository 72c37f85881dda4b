/*
 * Defines an oriented generator block that gives its front face a separate wrapper from the back,
 * left and right faces, and a third wrapper to top and bottom. All three descriptors currently
 * come from the GENERATOR region, so every face shows the same image through distinct
 * BlockSideTexture objects. The HUD shows the front descriptor. As an IBehaviour it creates one
 * MechanicalGeneratorSimulation per position, passing the constant 2 through unchanged.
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
import cz.lantemex.otherkosmos.simulation.types.MechanicalGeneratorSimulation;

public class MechanicalGeneratorBlock extends Block implements IBehaviour {

    /**
     * The key is FurnaceBlock's canonical class name followed directly by the suffix text, with no
     * separator. So it equals any key built the same way from FurnaceBlock.
     */
    public static final String PROPERTY_SPEED_OF_DECOMPOSITION_S = FurnaceBlock.class.getCanonicalName() + "PROPERTY_SPEED_OF_DECOMPOSITION_S";

    protected RegionDescriptor frontTexture = Assets.Regions.GENERATOR.descriptor();

    protected RegionDescriptor sideTexture = Assets.Regions.GENERATOR.descriptor();

    protected RegionDescriptor topBottomTexture = Assets.Regions.GENERATOR.descriptor();

    protected BlockSideTexture textureSUvs;
    protected BlockSideTexture textureUDUvs;
    /**
     * Built inline because frontTexture is declared above it. The other two wrappers are built in
     * the instance block below, which runs after all of these field initializers and so sees
     * sideTexture and topBottomTexture already set.
     */
    protected BlockSideTexture textureFUvs = new BlockSideTexture(frontTexture);


    {
        textureSUvs = new BlockSideTexture(sideTexture);
        textureUDUvs = new BlockSideTexture(topBottomTexture);
        blockRender = new BlockRender();
        lightSource = false;
        opacity = 0.99f;
        playerCollide = true;

        // Marks the block as oriented. That is what lets the front getter's wrapper differ
        // meaningfully from the back, left and right ones.
        orientation = true;
    }


    @Override
    public BlockSideTexture getTopSideTexture() {
        return textureUDUvs;
    }


    @Override
    public BlockSideTexture getBottomSideTexture() {
        return textureUDUvs;
    }


    @Override
    public RegionDescriptor getHudTexture() {
        return frontTexture;
    }


    @Override
    public BlockSideTexture getFrontSideTexture() {
        return textureFUvs;
    }


    /**
     * Back, left and right all share the one side wrapper, so changing sideTexture changes all
     * three faces together.
     */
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
    public ISimulation createSimulation(Position position) {
        return new MechanicalGeneratorSimulation(this, position, 2);
    }
}

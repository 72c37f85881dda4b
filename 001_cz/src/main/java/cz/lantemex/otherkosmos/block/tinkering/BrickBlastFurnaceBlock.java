/*
 * Plain brick part of the blast furnace, textured with blast furnace brick on every face and tied
 * to the shared blast furnace simulation helper.
 */
package cz.lantemex.otherkosmos.block.tinkering;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.tinkering.simulation.util.BlastFurnaceComplexSimulationHelperSingleton;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperBase;

public class BrickBlastFurnaceBlock extends ComplexBlockWithIBehaviorBase {

    /**
     * Runs after the base constructor, so orientation false overrides the base's true; light
     * source and opacity repeat the base values.
     */
    public BrickBlastFurnaceBlock() {
        super.lightSource = false;
        super.opacity = 0.99f;
        super.orientation = false;
    }

    @Override
    protected void buildBaseProperties() {
        super.frontTexture = Assets.Regions.BLAST_FURNACE_BRICK.descriptor();
        super.sideTexture = Assets.Regions.BLAST_FURNACE_BRICK.descriptor();
        super.topBottomTexture = Assets.Regions.BLAST_FURNACE_BRICK.descriptor();

        super.textureFUvs = new BlockSideTexture(frontTexture);
        super.textureSUvs = new BlockSideTexture(sideTexture);
        super.textureUDUvs = new BlockSideTexture(topBottomTexture);
    }

    /**
     * Same singleton as the other blast furnace blocks.
     */
    @Override
    protected ComplexSimulationHelperBase getComplexSimulationHelper() {
        return BlastFurnaceComplexSimulationHelperSingleton.getInstance();
    }

}

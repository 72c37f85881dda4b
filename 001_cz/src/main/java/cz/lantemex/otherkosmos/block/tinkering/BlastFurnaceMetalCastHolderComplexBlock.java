/*
 * Metal cast holder part of the blast furnace, with its own front texture and blast furnace brick
 * on the sides, top and bottom, and no state or custom render.
 */
package cz.lantemex.otherkosmos.block.tinkering;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.tinkering.simulation.util.BlastFurnaceComplexSimulationHelperSingleton;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperBase;

public class BlastFurnaceMetalCastHolderComplexBlock extends ComplexBlockWithIBehaviorBase {

    @Override
    public void buildBaseProperties() {
        super.frontTexture = Assets.Regions.METAL_CAST_HOLDER_FRONT.descriptor();
        super.sideTexture = Assets.Regions.BLAST_FURNACE_BRICK.descriptor();
        super.topBottomTexture = Assets.Regions.BLAST_FURNACE_BRICK.descriptor();

        super.textureFUvs = new BlockSideTexture(frontTexture);
        super.textureSUvs = new BlockSideTexture(sideTexture);
        super.textureUDUvs = new BlockSideTexture(topBottomTexture);
    }

    /**
     * Returns the same blast furnace helper singleton as the furnace and brick blocks, so all
     * three share one simulation helper.
     */
    @Override
    protected ComplexSimulationHelperBase getComplexSimulationHelper() {
        return BlastFurnaceComplexSimulationHelperSingleton.getInstance();
    }

}

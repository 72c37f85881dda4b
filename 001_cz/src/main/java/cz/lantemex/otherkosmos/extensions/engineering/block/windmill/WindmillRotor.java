/*
 * Defines the windmill rotor block: buildBaseProperties fills the inherited texture, UV and render
 * fields, and getComplexSimulationHelper ties every rotor to one shared windmill simulation
 * helper.
 */
package cz.lantemex.otherkosmos.extensions.engineering.block.windmill;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.tinkering.ComplexBlockWithIBehaviorBase;
import cz.lantemex.otherkosmos.extensions.engineering.windmillHelpers.WindmillSimulationHelperSingleton;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperBase;

public class WindmillRotor extends ComplexBlockWithIBehaviorBase {


    @Override
    protected void buildBaseProperties() {
        // All three faces use the same atlas region, so every face of the rotor looks alike
        // whichever UV wrapper receives which descriptor.
        super.topBottomTexture = Assets.Regions.WINDMILL_ROTOR_SIDE.descriptor();
        super.sideTexture = Assets.Regions.WINDMILL_ROTOR_SIDE.descriptor();
        super.frontTexture = Assets.Regions.WINDMILL_ROTOR_SIDE.descriptor();

        super.textureSUvs = new BlockSideTexture(topBottomTexture);
        super.textureFUvs = new BlockSideTexture(sideTexture);
        super.textureUDUvs = new BlockSideTexture(frontTexture);

        super.blockRender = new BlockRender();
    }

    @Override
    protected ComplexSimulationHelperBase getComplexSimulationHelper() {
        // Returns the singleton, so all rotors share one helper instance rather than each getting
        // its own.
        return WindmillSimulationHelperSingleton.getInstance();
    }
}

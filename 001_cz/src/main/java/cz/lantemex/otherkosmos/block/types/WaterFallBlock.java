/*
 * Defines a waterfall block that shares the water texture, water render and Fluid material with
 * WaterBlock. Unlike WaterBlock, it is 0.9 opaque, has no level state and creates no simulation.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.render.WaterRender;

public class WaterFallBlock extends SingleTextureBlock {
    public WaterFallBlock() {
        super(Assets.Regions.WATER.descriptor());
        blockRender = new WaterRender();
        lightSource = false;
        opacity = 0.9f;
        playerCollide = false;
        addProperty("MATERIAL_TYPE", Block.MaterialType.Fluid);
    }

    @Override
    public boolean isFluid() {
        return true;
    }
}

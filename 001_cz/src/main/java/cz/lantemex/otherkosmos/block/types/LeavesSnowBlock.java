/*
 * Defines a single-texture block drawn from the LEAVES_SNOW atlas region and reported as
 * vegetation.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;

public class LeavesSnowBlock extends SingleTextureBlock {

    public LeavesSnowBlock() {
        super(Assets.Regions.LEAVES_SNOW.descriptor());
    }

    @Override
    public boolean isVegetation() {
        return true;
    }

}

/*
 * Water block fixed at level 4, one below MAX_LEVEL.
 */
package cz.lantemex.otherkosmos.block.types.water;

public class WaterFluidBlockLevel4 extends WaterFluidBlock {

    @Override
    public int getLevel() {
        return 4;
    }

}

/*
 * Water block at level 1, the lowest value MIN_LEVEL allows.
 */
package cz.lantemex.otherkosmos.block.types.water;

public class WaterFluidBlockLevel1 extends WaterFluidBlock {

    @Override
    public int getLevel() {
        return 1;
    }

}

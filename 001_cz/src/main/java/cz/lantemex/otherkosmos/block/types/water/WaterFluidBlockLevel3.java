/*
 * Water block fixed at level 3; all other behaviour is inherited.
 */
package cz.lantemex.otherkosmos.block.types.water;

public class WaterFluidBlockLevel3 extends WaterFluidBlock {

    @Override
    public int getLevel() {
        return 3;
    }

}

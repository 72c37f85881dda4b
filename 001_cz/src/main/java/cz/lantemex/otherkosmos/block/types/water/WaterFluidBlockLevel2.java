/*
 * Water block fixed at level 2; all other behaviour is inherited.
 */
package cz.lantemex.otherkosmos.block.types.water;

public class WaterFluidBlockLevel2 extends WaterFluidBlock {

    @Override
    public int getLevel() {
        return 2;
    }

}

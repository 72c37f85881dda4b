/*
 * Level 5 water, equal to MAX_LEVEL, which the map draws in its own RGB color instead of the base
 * class's Color.BLUE.
 */
package cz.lantemex.otherkosmos.block.types.water;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class WaterFluidBlockLevel5 extends WaterFluidBlock {

    public WaterFluidBlockLevel5() {
        super();
        colorOnMap = Utils.getColorFromRGB(55, 65, 240, 255.0f);
    }

    @Override
    public int getLevel() {
        return 5;
    }

    @Override
    public Color getColorOnMap() {
        return colorOnMap;
    }

}

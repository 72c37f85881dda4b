/*
 * Default block coloured from RGB 191, 143, 0 with alpha argument 1, and marked visible on the
 * map.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultLightBrownBlock extends DefaultBlock {

    public DefaultLightBrownBlock() {
        super(Utils.getColorFromRGB(191, 143, 0, 1));
        visibleOnMap = true;
    }

    @Override
    public Color getColorOnMap()  {
        // The map colour is parsed by libGDX from a hex string and is set apart from the block
        // colour.
        return Color.valueOf("c28d48");
    }

}

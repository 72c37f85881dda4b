/*
 * Default block coloured 0xf2cf9c at full alpha; the map colour repeats it in decimal: 0xf2, 0xcf,
 * 0x9c give 242, 207, 156.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCf2cf9cBlock extends DefaultBlock {

    public DefaultCf2cf9cBlock() {
        super(Utils.getColorFromHex(0xf2cf9cFF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(242, 207, 156, 255);
    }

}

/*
 * Default block coloured 0xfe911a at full alpha; the map colour repeats it in decimal: 0xfe, 0x91,
 * 0x1a give 254, 145, 26.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCfe911aBlock extends DefaultBlock {

    public DefaultCfe911aBlock() {
        super(Utils.getColorFromHex(0xfe911aFF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(254, 145, 26, 255);
    }

}

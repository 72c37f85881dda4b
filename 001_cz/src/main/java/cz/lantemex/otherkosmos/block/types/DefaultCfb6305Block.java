/*
 * Default block coloured 0xfb6305 at full alpha; the map colour repeats it in decimal: 0xfb, 0x63,
 * 0x05 give 251, 99, 5.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCfb6305Block extends DefaultBlock {

    public DefaultCfb6305Block() {
        super(Utils.getColorFromHex(0xfb6305FF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(251, 99, 5, 255);
    }

}

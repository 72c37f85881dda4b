/*
 * Default block coloured 0xffc000 at full alpha; the map colour repeats it in decimal: 0xff, 0xc0,
 * 0x00 give 255, 192, 0.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCffc000Block extends DefaultBlock {

    public DefaultCffc000Block() {
        super(Utils.getColorFromHex(0xffc000FF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(255, 192, 0, 255);
    }

}

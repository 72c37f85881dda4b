/*
 * Default-textured block tinted with 0x92bd07ff; its map color is rebuilt from the same four
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC92bd07Block extends DefaultBlock {
    public DefaultC92bd07Block() {
        super(Utils.getColorFromHex(0x92bd07ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x92,0xBD,0x07,0xFF);
    }
}

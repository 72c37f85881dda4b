/*
 * Default-textured block tinted with 0x6d8d05ff; getColorOnMap builds its color from the same
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC6d8d05Block extends DefaultBlock {
    public DefaultC6d8d05Block() {
        super(Utils.getColorFromHex(0x6d8d05ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x6D,0x8D,0x05,0xFF);
    }
}

/*
 * Default-textured block tinted with 0x2f5400ff; getColorOnMap builds its color from the same
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC2f5400Block extends DefaultBlock {
    public DefaultC2f5400Block() {
        super(Utils.getColorFromHex(0x2f5400ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x2F,0x54,0x00,0xFF);
    }
}

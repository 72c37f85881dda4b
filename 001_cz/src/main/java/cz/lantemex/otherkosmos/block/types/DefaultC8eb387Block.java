/*
 * Default-textured block tinted with 0x8eb387ff; getColorOnMap builds its color from the same
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC8eb387Block extends DefaultBlock {
    public DefaultC8eb387Block() {
        super(Utils.getColorFromHex(0x8eb387ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x8E,0xB3,0x87,0xFF);
    }
}

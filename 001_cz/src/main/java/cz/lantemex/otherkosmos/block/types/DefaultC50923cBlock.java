/*
 * Default-textured block tinted with 0x50923cff; getColorOnMap builds its color from the same
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC50923cBlock extends DefaultBlock {
    public DefaultC50923cBlock() {
        super(Utils.getColorFromHex(0x50923cff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x50,0x92,0x3C,0xFF);
    }
}

/*
 * Default-textured block tinted with 0x269e00ff; getColorOnMap builds its color from the same
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC269e00Block extends DefaultBlock {
    public DefaultC269e00Block() {
        super(Utils.getColorFromHex(0x269e00ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x26,0x9E,0x00,0xFF);
    }
}

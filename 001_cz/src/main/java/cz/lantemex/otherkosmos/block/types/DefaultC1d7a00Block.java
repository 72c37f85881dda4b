/*
 * Default-textured block tinted with 0x27a200ff; its map color is built from the same four channel
 * bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC1d7a00Block extends DefaultBlock {
    public DefaultC1d7a00Block() {
        super(Utils.getColorFromHex(0x27a200ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x27,0xA2,0x00,0xFF);
    }
}

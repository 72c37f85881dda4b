/*
 * Default-textured block tinted with 0x3c4e03ff; its map color is rebuilt from the same four
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC3c4e03Block extends DefaultBlock {
    public DefaultC3c4e03Block() {
        super(Utils.getColorFromHex(0x3c4e03ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x3C,0x4E,0x03,0xFF);
    }
}

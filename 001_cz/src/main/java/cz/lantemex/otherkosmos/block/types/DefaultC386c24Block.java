/*
 * Default-textured block tinted with 0x386c24ff; getColorOnMap builds its color from the same
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC386c24Block extends DefaultBlock {
    public DefaultC386c24Block() {
        super(Utils.getColorFromHex(0x386c24ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x38,0x6C,0x24,0xFF);
    }
}

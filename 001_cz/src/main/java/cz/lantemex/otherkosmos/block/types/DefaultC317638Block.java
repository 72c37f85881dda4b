/*
 * Default-textured block tinted with 0x317638ff; its map color is rebuilt from the same four
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC317638Block extends DefaultBlock {
    public DefaultC317638Block() {
        super(Utils.getColorFromHex(0x317638ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x31,0x76,0x38,0xFF);
    }
}

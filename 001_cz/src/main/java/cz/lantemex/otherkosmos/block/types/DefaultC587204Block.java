/*
 * Default-textured block tinted with 0x587204ff; its map color is rebuilt from the same four
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC587204Block extends DefaultBlock {
    public DefaultC587204Block() {
        super(Utils.getColorFromHex(0x587204ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x58,0x72,0x04,0xFF);
    }
}

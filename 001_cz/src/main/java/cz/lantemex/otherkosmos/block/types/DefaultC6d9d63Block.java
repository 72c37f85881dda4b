/*
 * Default-textured block tinted with 0x6d9d63ff; its map color is rebuilt from the same four
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC6d9d63Block extends DefaultBlock {
    public DefaultC6d9d63Block() {
        super(Utils.getColorFromHex(0x6d9d63ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x6D,0x9D,0x63,0xFF);
    }
}

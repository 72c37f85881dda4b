/*
 * Default-textured block tinted with 0xaeaaaaff; getColorOnMap builds its color from the same
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCaeaaaaBlock extends DefaultBlock {
    public DefaultCaeaaaaBlock() {
        super(Utils.getColorFromHex(0xaeaaaaff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0xAE,0xAA,0xAA,0xFF);
    }
}

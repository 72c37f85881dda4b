/*
 * Default block coloured 0xbf8f00 at full alpha; its map colour repeats those channels in decimal:
 * 0xbf, 0x8f, 0x00 give 191, 143, 0.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCbf8f00Block extends DefaultBlock {

    public DefaultCbf8f00Block() {
        super(Utils.getColorFromHex(0xbf8f00FF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(191, 143, 0, 255);
    }

}

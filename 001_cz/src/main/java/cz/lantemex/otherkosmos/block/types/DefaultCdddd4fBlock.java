/*
 * Default block coloured 0xdddd4f at full alpha; the map colour repeats it in decimal: 0xdd, 0xdd,
 * 0x4f give 221, 221, 79.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCdddd4fBlock extends DefaultBlock {

    public DefaultCdddd4fBlock() {
        super(Utils.getColorFromHex(0xdddd4fFF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(221, 221, 79, 255);
    }

}

/*
 * Default block coloured 0xd0cece at full alpha; the map colour repeats it in decimal: 0xd0, 0xce,
 * 0xce give 208, 206, 206.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCd0ceceBlock extends DefaultBlock {

    public DefaultCd0ceceBlock() {
        super(Utils.getColorFromHex(0xd0ceceFF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(208, 206, 206, 255);
    }

}

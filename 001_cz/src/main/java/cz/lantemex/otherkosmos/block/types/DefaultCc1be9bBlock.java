/*
 * Default block coloured 0xc1be9b at full alpha; the map colour repeats it in decimal: 0xc1, 0xbe,
 * 0x9b give 193, 190, 155.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCc1be9bBlock extends DefaultBlock {

    public DefaultCc1be9bBlock() {
        super(Utils.getColorFromHex(0xc1be9bFF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(193, 190, 155, 255);
    }

}

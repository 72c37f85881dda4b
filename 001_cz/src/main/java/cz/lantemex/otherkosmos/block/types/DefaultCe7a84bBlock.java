/*
 * Default block coloured 0xe7a84b at full alpha; the map colour repeats it in decimal: 0xe7, 0xa8,
 * 0x4b give 231, 168, 75.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCe7a84bBlock extends DefaultBlock {

    public DefaultCe7a84bBlock() {
        super(Utils.getColorFromHex(0xe7a84bFF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(231, 168, 75, 255);
    }

}

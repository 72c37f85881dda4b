/*
 * Default block coloured 0xc94e03 at full alpha; the map colour repeats it in decimal: 0xc9, 0x4e,
 * 0x03 give 201, 78, 3.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCc94e03Block extends DefaultBlock {

    public DefaultCc94e03Block() {
        super(Utils.getColorFromHex(0xc94e03FF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(201, 78, 3, 255);
    }

}

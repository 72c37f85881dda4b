/*
 * Default block in opaque near-white 0xf2f2f2; on the map it shows the same colour as decimal
 * channels 242, 242, 242.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCf2f2f2Block extends DefaultBlock {

    public DefaultCf2f2f2Block() {
        super(Utils.getColorFromHex(0xf2f2f2FF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(242, 242, 242, 255);
    }

}

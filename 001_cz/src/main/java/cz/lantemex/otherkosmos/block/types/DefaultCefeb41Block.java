/*
 * Default block coloured 0xefeb41 at full alpha; on the map it shows 255, 246, 25, a shade
 * separate from the block's own channels.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCefeb41Block extends DefaultBlock {

    public DefaultCefeb41Block() {
        super(Utils.getColorFromHex(0xefeb41FF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(255, 246, 25, 255);
    }

}

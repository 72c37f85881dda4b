/*
 * Default block in opaque grey 0xbfbfbf; on the map it shows the same grey as decimal channels
 * 191, 191, 191.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCbfbfbfBlock extends DefaultBlock {

    public DefaultCbfbfbfBlock() {
        super(Utils.getColorFromHex(0xbfbfbfFF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(191, 191, 191, 255);
    }

}

/*
 * Default block coloured 0xf3f2bb at full alpha; on the map it shows 169, 189, 72, a shade
 * separate from the block's own channels.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCf3f2bbBlock extends DefaultBlock {

    public DefaultCf3f2bbBlock() {
        super(Utils.getColorFromHex(0xf3f2bbFF));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(169, 189, 72, 255);
    }

}

/*
 * Default block coloured from RGB 242, 242, 242 with alpha argument 1; the map colour is
 * inherited.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultWhiteBlock extends DefaultBlock {

    public DefaultWhiteBlock() {
        super(Utils.getColorFromRGB(242,242,242,1));

    }

}

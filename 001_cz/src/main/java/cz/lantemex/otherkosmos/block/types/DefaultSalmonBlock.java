/*
 * Default block coloured from RGB 244, 176, 132 with alpha argument 1; the map colour is
 * inherited.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultSalmonBlock extends DefaultBlock {

    public DefaultSalmonBlock() {
        super(Utils.getColorFromRGB(244, 176, 132, 1));

    }

}

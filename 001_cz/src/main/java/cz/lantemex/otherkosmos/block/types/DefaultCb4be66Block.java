package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCb4be66Block extends DefaultBlock {

    public DefaultCb4be66Block() {
        super(Utils.getColorFromHex(0xefeb41FF));
    }

    /**
     * The map colour repeats the block colour as decimal channels: 0xef, 0xeb, 0x41 give 239, 235,
     * 65.
     */
    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(239, 235, 65, 255);
    }

}

package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultCb4be66Block extends DefaultBlock {

    public DefaultCb4be66Block() {
        super(Utils.getColorFromHex(0xb4be66FF));
    }

    /**
     * The map colour repeats the block colour as decimal channels: 0xb4, 0xbe, 0x66 give 180, 190,
     * 102.
     */
    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(180, 190, 102, 255);
    }

}

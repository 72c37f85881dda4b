/*
 * Default-textured block tinted with 0x296c00ff; its map color is rebuilt from the same four
 * channel bytes on each call.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.utils.Utils;

public class DefaultC296c00Block extends DefaultBlock {
    public DefaultC296c00Block() {
        super(Utils.getColorFromHex(0x296c00ff));
    }

    @Override
    public Color getColorOnMap() {
        return Utils.getColorFromRGB(0x29,0x6C,0x00,0xFF);
    }
}

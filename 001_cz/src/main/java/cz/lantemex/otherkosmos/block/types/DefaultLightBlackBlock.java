/*
 * Default block tinted with libGDX's predefined light grey, keeping the inherited map colour.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

public class DefaultLightBlackBlock extends DefaultBlock {

    public DefaultLightBlackBlock() {
        super(Color.LIGHT_GRAY);
    }

}

/*
 * Default-textured block tinted with libGDX brown, reporting the fixed display name "Brown block".
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

public class DefaultBrownBlock extends DefaultBlock {

    public DefaultBrownBlock() {
        super(Color.BROWN);
    }

    @Override
    public String getName() {
        return "Brown block";
    }
}

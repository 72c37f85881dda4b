/*
 * Colored block type fixed to libGDX Color.YELLOW, with no other changes.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

public class CSYellowBlock extends ColoredBlock {

    public CSYellowBlock() {
        super(Color.YELLOW);
    }
}

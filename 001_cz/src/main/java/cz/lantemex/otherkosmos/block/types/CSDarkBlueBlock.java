/*
 * Colored block type fixed to libGDX Color.BLUE, with no other changes.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

public class CSDarkBlueBlock extends ColoredBlock {

    public CSDarkBlueBlock(){
        super(Color.BLUE);
    }
}

/*
 * Colored block type fixed to libGDX Color.ORANGE, with no other changes.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

public class CSOrangeBlock extends ColoredBlock {

    public CSOrangeBlock(){
        super(Color.ORANGE);
    }
}

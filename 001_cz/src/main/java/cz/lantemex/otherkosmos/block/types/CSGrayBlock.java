/*
 * Colored block type fixed to libGDX Color.GRAY, with no other changes.
 */
package cz.lantemex.otherkosmos.block.types;

import com.badlogic.gdx.graphics.Color;

public class CSGrayBlock extends ColoredBlock {

    public CSGrayBlock(){
        super(Color.GRAY);
    }
}

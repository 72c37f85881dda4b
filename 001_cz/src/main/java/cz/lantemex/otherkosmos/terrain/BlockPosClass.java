/*
 * Pairs a grid point with a block class rather than a block instance; the first constructor keeps
 * the given mutable GridPoint3 itself, so later changes to it show through.
 */
package cz.lantemex.otherkosmos.terrain;

import com.badlogic.gdx.math.GridPoint3;

import cz.lantemex.otherkosmos.block.IBlock;

public class BlockPosClass {

    private final GridPoint3 pos;
    private final Class<? extends IBlock> id;

    public BlockPosClass(GridPoint3 pos, Class<? extends IBlock> id) {
        this.pos = pos;
        this.id = id;
    }

    public BlockPosClass(int x,int y,int z,Class<? extends IBlock> id) {
        this.pos = new GridPoint3(x,y,z);
        this.id = id;
    }

    public GridPoint3 getPos() {
        return pos;
    }

    public Class<? extends IBlock> getId() {
        return id;
    }
}

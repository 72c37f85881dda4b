/*
 * Pairs a grid point with a block instance; the first constructor keeps the given mutable
 * GridPoint3 itself, so later changes to it show through.
 */
package cz.lantemex.otherkosmos.terrain;

import com.badlogic.gdx.math.GridPoint3;

import cz.lantemex.otherkosmos.block.IBlock;

public class BlockPos {

    private final GridPoint3 pos;
    private final IBlock id;

    public BlockPos(GridPoint3 pos, IBlock id) {
        this.pos = pos;
        this.id = id;
    }

    public BlockPos(int x, int y, int z, IBlock id) {
        this.pos = new GridPoint3(x, y, z);
        this.id = id;
    }

    public GridPoint3 getPos() {
        return pos;
    }

    public IBlock getId() {
        return id;
    }
}

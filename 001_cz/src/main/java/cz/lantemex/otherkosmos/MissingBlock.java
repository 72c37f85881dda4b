/*
 * Holds a block with its integer x, y, z coordinates and an updateLight flag. Every field is set
 * once in the constructor and exposed only through getters.
 */
package cz.lantemex.otherkosmos;

import cz.lantemex.otherkosmos.block.Block;

public class MissingBlock {
    private int x;
    private int y;
    private int z;
    private Block block;
    private boolean updateLight;

    public MissingBlock(int x, int y, int z, Block block, boolean updateLight) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.block = block;
        this.updateLight = updateLight;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isUpdateLight() {
        return updateLight;
    }
}

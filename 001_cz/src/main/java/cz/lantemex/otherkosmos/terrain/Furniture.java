/*
 * Holds a height, a width and a block byte array, with no accessors for them.
 */
package cz.lantemex.otherkosmos.terrain;

public class Furniture {

    private int height;
    private int width;
    private byte[] blocks;

    public Furniture(int height, int width, byte[] blocks) {
        this.height = height;
        this.width = width;
        this.blocks = blocks;
    }
}

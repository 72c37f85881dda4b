package cz.lantemex.otherkosmos.extensions.blueprintbuild.construction;

import cz.lantemex.otherkosmos.extensions.blueprintbuild.interfaces.IRenderable;

/**
 * Base of the build area and the blueprint: block bounds and sizes that getDimensions fills in.
 */
public abstract class Construction implements IRenderable {
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public int minZ;
    public int maxZ;
    public int width;
    public int length;
    public int height;
    public int numOfBlocks;

    /**
     * Only the X bounds have getters. Y, Z and the sizes are read through the public fields.
     */
    public int getMinX() {
        return minX;
    }

    public int getMaxX() {
        return maxX;
    }
}

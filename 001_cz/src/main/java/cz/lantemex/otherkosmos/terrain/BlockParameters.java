/*
 * Immutable holder of a maximum temperature, the maxH value and a block class; all three are set
 * once in the constructor and only read back.
 */
package cz.lantemex.otherkosmos.terrain;

public class BlockParameters {

    private final int maxTemperature;
    private final int maxH;
    private final Class blockClass;

    public BlockParameters(int maxTemperature, int maxH, Class blockClass) {
        this.maxTemperature = maxTemperature;
        this.maxH = maxH;
        this.blockClass = blockClass;
    }

    public int getMaxTemperature() {
        return maxTemperature;
    }

    public int getMaxH() {
        return maxH;
    }

    public Class getBlockClass() {
        return blockClass;
    }
}

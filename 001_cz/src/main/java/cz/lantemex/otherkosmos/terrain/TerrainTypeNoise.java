/*
 * Holds six fixed noise settings (low and high bounds, persistence, frequency, power and octave
 * count) and offers named presets; TerrainTypeManager takes one when it registers a
 * two-dimensional noise terrain type.
 */
package cz.lantemex.otherkosmos.terrain;

public class TerrainTypeNoise {

    private final float low;
    private final float high;
    private final float persistence;
    private final float frequency;
    private final float power;
    private final int octaves;

    public TerrainTypeNoise(float low, float high, float persistence, float frequency, float power, int octaves) {
        this.low = low;
        this.high = high;
        this.persistence = persistence;
        this.frequency = frequency;
        this.power = power;
        this.octaves = octaves;
    }

    public float getLow() {
        return low;
    }

    public float getHigh() {
        return high;
    }

    public float getPersistence() {
        return persistence;
    }

    public float getFrequency() {
        return frequency;
    }

    public float getPower() {
        return power;
    }

    public int getOctaves() {
        return octaves;
    }

    /**
     * Spans 0 to 100, the range TerrainTypeManager.getHeight expects from a weight before it
     * divides by 100.
     */
    public static TerrainTypeNoise getNoiseWeight() {
        return new TerrainTypeNoise(0, 100, 0.1f, 0.0008f, 0.5f, 4);
    }

    public static TerrainTypeNoise getNoisePlains() {
        return new TerrainTypeNoise(118, 138, 0.71f, 0.0015f, 0.7f, 2);
    }

    public static TerrainTypeNoise getNoiseHills() {
        return new TerrainTypeNoise(153, 204, 0.21f, 0.003f, 1f, 4);
    }

    public static TerrainTypeNoise getNoiseHighMountains() {
        return new TerrainTypeNoise(118, 254, 0.21f, 0.005f, 0.2f, 4);
    }

    /**
     * Spans 1 to 107, below the lower bound of the plains, hills and high mountains presets, while
     * high mountains share the plains' floor of 118 but reach 254.
     */
    public static TerrainTypeNoise getNoiseUltraDeep() {
        return new TerrainTypeNoise(1, 107, 0.25f, 0.002f, 0.3f, 4);
    }
}

/*
 * Per-instance terrain parameters carried inside GlobalSettings and saved with it as JSON: view
 * radius, infinite and flat modes, water level, noise parameters, seed and threshold. The field
 * initializers are the defaults, so defaultSettings is just a new instance, and a JSON load starts
 * from these values before overwriting whatever the file contains.
 */
package cz.lantemex.otherkosmos.settings;

public class TerrainSettings {

    private int visibleRadius = 6;
    private boolean infinite = true;
    private boolean flat = false;
    /**
     * Has a getter but no setter here, so apart from JSON loading nothing in this class moves it
     * off null.
     */
    private Class madeFromBlockClass = null;
    private int waterLevel = 20;
    /**
     * Same starting values as the persistance, frequency, power and octaves in ProceduralSettings,
     * but stored separately, so changing one set does not change the other.
     */
    private float persistance = 0.3f;
    private float frequency = 0.005f;
    private float power = 0.3f;
    private int octaves = 3;
    private int seed = 1;
    private float threshold = 0.2F;

    public static TerrainSettings defaultSettings() {
        return new TerrainSettings();
    }

    public int getVisibleRadius() {
        return visibleRadius;
    }

    public void setVisibleRadius(int radius) {
        visibleRadius = radius;
    }

    public boolean isInfinite() {
        return infinite;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public int getWaterLevel() {
        return waterLevel;
    }

    public void setWaterLevel(int waterLevel) {
        this.waterLevel = waterLevel;
    }

    public float getPersistance() {
        return persistance;
    }

    public void setPersistance(float persistance) {
        this.persistance = persistance;
    }

    public float getFrequency() {
        return frequency;
    }

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    public float getPower() {
        return power;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public int getOctaves() {
        return octaves;
    }

    public void setOctaves(int octaves) {
        this.octaves = octaves;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public Class getMadeFromBlockClass() {
        return this.madeFromBlockClass;
    }

    public int getSeed() {
        return seed;
    }
    
    public void setSeed(int seed) {
        this.seed = seed;
    }
}

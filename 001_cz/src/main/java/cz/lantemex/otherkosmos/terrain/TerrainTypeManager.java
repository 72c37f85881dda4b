/*
 * Blends the registered terrain types into one height per (x, z) column: each type gives a weight
 * and a height, and the result is their weighted average on a 0 to 256 scale. Every noise type
 * takes its seed from one Random built from the constructor seed, so the same seed and
 * registration order give the same seeds. Results are kept in a small map that is wiped once it
 * grows past its limit.
 */
package cz.lantemex.otherkosmos.terrain;

import cz.lantemex.otherkosmos.terrain.terrainTypes.ITerrainType;
import cz.lantemex.otherkosmos.terrain.terrainTypes.TemplateValueTerrainType;
import cz.lantemex.otherkosmos.terrain.terrainTypes.TwoDimensionalNoiseTerrainType;

import java.util.HashMap;
import java.util.Random;

public class TerrainTypeManager {

    private HashMap<String, ITerrainType> terrainTypes;
    private HashMap<Long, Integer> heightCache;
    private final int HEIGHT = 256;

    private final int heightCacheLimit = 256;
    private Random rand;

    public TerrainTypeManager(int seed) {
        terrainTypes = new HashMap<>();
        heightCache = new HashMap<>();
        rand = new Random(seed);
    }

    /**
     * Puts x in the high 32 bits and z in the low 32; masking z stops a negative z from
     * sign-extending over x, so (0, -1) and (-1, -1) get different keys.
     */
    private long coordinateKey(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    public void registerTwoDimensionalNoiseTerrainType(String terrainTypeName, TerrainTypeNoise terrainTypeNoise) {
        TwoDimensionalNoiseTerrainType twoDimensionalNoiseTerrainType = new TwoDimensionalNoiseTerrainType(rand.nextInt(), terrainTypeNoise);
        terrainTypes.put(terrainTypeName, twoDimensionalNoiseTerrainType);
    }

    public void registerTemplateValueTerrainType(String terrainTypeName, int intervalX, int intervalY) {
        TemplateValueTerrainType templateValueTerrainType = new TemplateValueTerrainType(intervalX, intervalY);
        terrainTypes.put(terrainTypeName, templateValueTerrainType);
    }

    public int getHeight(int x, int z) {
        long cacheKey = coordinateKey(x, z);
        Integer cachedHeight = heightCache.get(cacheKey);
        if (cachedHeight != null) {
            return cachedHeight;
        }

        // Checked only on a miss and before the put, so the cache can reach 257 entries before the
        // next miss empties it.
        if (heightCache.size() > heightCacheLimit) {
            heightCache.clear();
        }

        float totalWeight = 0;
        float weightedHeightSum = 0;
        for (String key : terrainTypes.keySet()) {
            var terrainType = terrainTypes.get(key);
            float weight = terrainType.getWeight(x, z) / 100f; // mapping a noise from <0; 100> to <0,1> float
            totalWeight += weight;
            float normalizedHeight = terrainType.getTerrainValue(x, z) / (float)HEIGHT; // mapping a height from <0; HEIGHT> to <0,1> float
            weightedHeightSum += weight * normalizedHeight;
        }
        // Example: weights 0.5 and 1.0 with heights 128 and 64 give (0.5 * 0.5 + 1.0 * 0.25) / 1.5
        // = 0.333, which scales to 85.3 and rounds to 85.
        float finalHeight = Math.max(0, Math.min(((weightedHeightSum / totalWeight) * HEIGHT), HEIGHT));
        // weighted average of all terrainTypes (weightedHeightSum/totalWeight)
        // scaled to HEIGHT and clamped to <0;256>

        int finalRoundedHeight = Math.round(finalHeight);
        heightCache.put(cacheKey, finalRoundedHeight);

        return finalRoundedHeight;
    }

}

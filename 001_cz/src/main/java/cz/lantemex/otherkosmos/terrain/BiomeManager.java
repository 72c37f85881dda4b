/*
 * Chooses the block for each world cell: two seeded noise fields give precipitation and
 * temperature per column, temperature drops with height, and the registered biome with the highest
 * probability for that climate supplies the block according to where y sits against the terrain
 * height and the water level. With no biomes registered, getBlock returns null.
 */
package cz.lantemex.otherkosmos.terrain;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;
import cz.lantemex.otherkosmos.terrain.types.NoiseParameters;

import java.util.HashMap;

public class BiomeManager {

    private HashMap<Integer, Biome> biomes;

    private Noise precipitation;
    private Noise temperature;

    private static final int WORLD_HEIGHT = 256;
    private static final int MIN_TERRAIN_HEIGHT = 118;
    /**
     * Water level is 128, half the world height.
     */
    private static final int WATER_LEVEL = WORLD_HEIGHT / 2;

    private final int MIN_TEMPERATURE = -10;
    private final int MAX_TEMPERATURE = 30;

    private final int MIN_PRECIPITATION = 0;
    private final int MAX_PRECIPITATION = 420;

    private int lastBiomeId;

    public BiomeManager(int seed) {
        biomes = new HashMap<>();
        precipitation = new Noise(NoiseParameters.PREPICITATION, seed);
        // The temperature field uses seed + 1, so the two fields don't share a seed.
        temperature = new Noise(NoiseParameters.TEMPERATURE2, seed + 1);
        lastBiomeId = 0;
    }

    public void registerBiome(Biome biome) {
        // Ids are handed out in registration order from 0.
        biome.setId(lastBiomeId);
        biomes.put(lastBiomeId++, biome);
    }

    private Biome getBiome(int biomeId) {
        return biomes.get(biomeId);
    }

    public Block getBlock(int x, int y, int z, int terrainHeight) {
        Biome biomeInUse = getBiome(x, y, z);

        if (biomeInUse == null) {
            return null;
        }

        // With terrain height 120: y 119 is underground, 120 the water-surface block, 121 to 127
        // level-5 water, 128 the water-level block, 129 up air; with terrain at 140, y 140 is the
        // surface block and everything above is air.
        if (y < terrainHeight) {
            return biomeInUse.getUndergroundBlock();
        } else if (y == terrainHeight && y <= WATER_LEVEL) {
            return biomeInUse.getWaterSurfaceBlock();
        } else if (y == terrainHeight && y > WATER_LEVEL) {
            return biomeInUse.getSurfaceBlock();
        } else if (y > terrainHeight && y < WATER_LEVEL){
            return BlockAndItemRegister.getInstance().getBlockByClass(WaterFluidBlockLevel5.class);
        } else if (y > terrainHeight && y == WATER_LEVEL) {
            return biomeInUse.getWaterLevelBlock();
        } else {
            return BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        }
    }

    public Biome getBiome(int x, int y, int z) {
        int actualPrecip = getPrecipitation(x, z);
        int actualTemperature = getTemperature(x, y, z);

        float highestProbability = 0;
        Biome selectedBiome = null;

        for (Biome biome : biomes.values()) {
            float probability = biome.getProbability(actualTemperature, actualPrecip);

            // Strictly greater, so an equal score never replaces the first biome found in map
            // iteration order, and if no biome scores above 0 the result is null.
            if (probability > highestProbability) {
                highestProbability = probability;
                selectedBiome = biome;
            }
        }

        return selectedBiome;
    }

    public int getTemperature(int x, int y, int z) {
        int temp = temperature.get2DValue(x, z);

        temp -= getTemperatureDecreaseAmount(x, y, z);

        if (temp < MIN_TEMPERATURE) {
            return MIN_TEMPERATURE;
        } else if (temp > MAX_TEMPERATURE) {
            return MAX_TEMPERATURE;
        } else {
            return temp;
        }
    }

    public int getPrecipitation(int x, int z) {
        int precip = precipitation.get2DValue(x, z);

        if (precip < MIN_PRECIPITATION) {
            return MIN_PRECIPITATION;
        } else if (precip > MAX_PRECIPITATION) {
            return MAX_PRECIPITATION;
        } else {
            return precip;
        }
    }

    /**
     * Temperature decreases as we get higher.
     */
    public int getTemperatureDecreaseAmount(int x, int y, int z) {
        int relativeHeight = Math.max(0, y - MIN_TERRAIN_HEIGHT);
        int heightRange = WORLD_HEIGHT - MIN_TERRAIN_HEIGHT;

        float heightFraction = ((float) relativeHeight) / heightRange;
        // The penalty grows with height above 118, up to 39 at the top: y 187 gives 69/138 = 0.5
        // of 39 = 19.5, truncated to 19; anything at or below 118 loses nothing.
        float penalty = heightFraction * (MAX_TEMPERATURE - MIN_TEMPERATURE - 1);

        return (int) penalty;
    }
}

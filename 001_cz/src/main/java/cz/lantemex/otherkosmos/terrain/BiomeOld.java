/*
 * Pairs a biome type with a terrain type and picks a block class from the biome type's block set
 * by adjusted temperature and height.
 */
package cz.lantemex.otherkosmos.terrain;

import cz.lantemex.otherkosmos.terrain.types.BiomeType;
import cz.lantemex.otherkosmos.terrain.types.TerrainTypeOld;

public class BiomeOld {

    private final BiomeType biomeType;
    private final TerrainTypeOld terrainTypeOld;

    public BiomeOld(BiomeType biomeType, TerrainTypeOld terrainTypeOld) {
        this.biomeType = biomeType;
        this.terrainTypeOld = terrainTypeOld;
    }

    public BiomeType getBiomeType() {
        return biomeType;
    }

    public TerrainTypeOld getTerrainType() {
        return terrainTypeOld;
    }

    public Class getBlockByTemperatureAndHeight(int temperature, int height) {
        float p = biomeType.getTemperatureTo() / 25.0f;
        // Equals temperature / 4 + temperatureTo - 25: temperatureTo 25 and temperature 20 give 5,
        // and the cast truncates toward zero.
        float newTemperature = temperature / 4.0f + 25.0f * (p - 1);
        return biomeType.getBlocksSet().getBlock((int) newTemperature, height);
    }
}

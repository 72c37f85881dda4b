/*
 * Lazily builds and caches one BiomeOld per biome id. On the first request it reads the Voronoi
 * point for the id, takes the noise temperature there and picks a biome type and a terrain type.
 * Later requests return the cached object until clear empties the cache.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.GridPoint2;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.terrain.BiomeOld;
import cz.lantemex.otherkosmos.terrain.Voronoi;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;
import cz.lantemex.otherkosmos.terrain.types.TerrainTypeOld;

import java.util.HashMap;

public class BiomeGenerator {

    private static HashMap<Integer, BiomeOld> biomes = new HashMap<>();

    public static BiomeOld getBiome(int biomeId) {
        BiomeOld biomeOld = biomes.get(biomeId);
        // Whatever createNewBiome picks for an id is made once and reused until clear runs.
        if (biomeOld == null) {
            BiomeOld newBiomeOld = createNewBiome(biomeId);
            biomes.put(biomeId, newBiomeOld);
            return newBiomeOld;
        }
        return biomeOld;
    }

    private static BiomeOld createNewBiome(int biomeId) {
        GridPoint2 point = Voronoi.getPointById(biomeId);
        int temperature = GameFactory.getInstance().getNoiseManager().getTemperature(point.x, point.y);
        BiomeType biomeType = BiomeType.getByTemperatureAndChance(temperature, point);
        TerrainTypeOld terrainTypeOld = TerrainTypeOld.getByChance();
        return new BiomeOld(biomeType, terrainTypeOld);
    }

    public static void clear()
    {
        biomes.clear();
    }
}

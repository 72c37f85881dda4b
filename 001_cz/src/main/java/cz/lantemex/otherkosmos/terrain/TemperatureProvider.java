/*
 * Turns a biome and a height into a temperature; the Position overload first finds the biome
 * through Voronoi and BiomeGenerator, then passes its type and the y level on.
 */
package cz.lantemex.otherkosmos.terrain;

import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.generators.BiomeGenerator;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;

public class TemperatureProvider {
    private static final int waterLevel = 20;
    private static final float decreasePerLevel = 0.2f;

    public static float calculateTemperature(BiomeType biomeType, int height) {
        float temperature = 0.0f;
        var averageTemperature = ((biomeType.getTemperatureTo() + biomeType.getTemperatureFrom()) / 2f) - 30;

        // A range of 40 to 60 averages 50, minus 30 gives 20; at height 30 this becomes 20 + (20 -
        // 30) * 0.2 = 18, so each level above 20 cools by 0.2.
        temperature = averageTemperature + (waterLevel - height) * decreasePerLevel;
        temperature = (float) ((Math.round(temperature * 100.0) / 100.0)); // rounding to two decimal places
        return temperature;
    }

    public static float calculateTemperature(Position position) {
        var biomeId = Voronoi.getBiome(position.getIntX(), position.getIntZ());
        var biomeType = BiomeGenerator.getBiome(biomeId).getBiomeType();
        return calculateTemperature(biomeType, position.getIntY());
    }

}

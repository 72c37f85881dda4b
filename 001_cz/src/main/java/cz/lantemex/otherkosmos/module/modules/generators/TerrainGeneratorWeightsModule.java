/*
 * Sets up the weighted terrain module. It is built like the default terrain module but uses
 * TerrainGeneratorExperimental paired with 10, and passes empty collections for the other four
 * slots.
 */
package cz.lantemex.otherkosmos.module.modules.generators;

import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.map.generators.TerrainGeneratorExperimental;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TerrainGeneratorWeightsModule extends cz.lantemex.otherkosmos.module.Module
{
    public TerrainGeneratorWeightsModule()
    {
        super("Terrain generator with weights",
                Collections.emptyList(),
                Collections.emptyList(),
                initGenerators(),
                Collections.emptyMap(),
                Collections.emptyMap(),
                "Terrain generation");
    }

    /**
     * The generator comes from TerrainGeneratorExperimental.getInstance() instead of being
     * constructed here. Only the surrounding map is new on each call.
     */
    private static Map<Generator, Integer> initGenerators()
    {
        Map<Generator, Integer> generators = new HashMap<>();
        generators.put(TerrainGeneratorExperimental.getInstance(), 10);

        return generators;
    }
}

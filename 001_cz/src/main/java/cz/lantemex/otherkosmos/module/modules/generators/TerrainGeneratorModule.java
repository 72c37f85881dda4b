/*
 * Sets up the default terrain module. The superclass gets a display name, one TerrainGenerator
 * paired with 10 and a category label, with empty collections in the remaining four slots.
 */
package cz.lantemex.otherkosmos.module.modules.generators;

import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.map.generators.TerrainGenerator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TerrainGeneratorModule extends cz.lantemex.otherkosmos.module.Module
{
    public TerrainGeneratorModule()
    {
        super("Default terrain generator",
                Collections.emptyList(),
                Collections.emptyList(),
                initGenerators(),
                Collections.emptyMap(),
                Collections.emptyMap(),
                "Terrain generation");
    }

    /**
     * Each call constructs a new TerrainGenerator, so two module instances never share a generator
     * object.
     */
    private static Map<Generator, Integer> initGenerators()
    {
        Map<Generator, Integer> generators = new HashMap<>();
        generators.put(new TerrainGenerator(), 10);

        return generators;
    }
}

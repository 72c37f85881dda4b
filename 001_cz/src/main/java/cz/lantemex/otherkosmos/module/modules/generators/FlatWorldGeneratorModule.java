/*
 * Sets up the flat-world terrain module. The superclass gets a display name, two empty lists, one
 * FlatWorldGenerator paired with 10, one start action keyed 0 that turns the world's flat flag on,
 * an empty map and a category label.
 */
package cz.lantemex.otherkosmos.module.modules.generators;

import cz.lantemex.otherkosmos.map.generators.FlatWorldGenerator;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.module.OnWorldMethod;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FlatWorldGeneratorModule extends cz.lantemex.otherkosmos.module.Module
{
    public FlatWorldGeneratorModule()
    {
        super("Flat world generator",
                Collections.emptyList(),
                Collections.emptyList(),
                initGenerators(),
                initOnStart(),
                Collections.emptyMap(),
                "Terrain generation");
    }

    /**
     * The lambda receives the world and sets its flat flag to true. Each call builds a new
     * HashMap, so every module instance holds its own start-action map.
     */
    private static Map<Integer, OnWorldMethod> initOnStart()
    {
        Map<Integer, OnWorldMethod> onStart = new HashMap<>();
        onStart.put(0, world -> world.setFlatWorld(true));

        return onStart;
    }

    private static Map<Generator, Integer> initGenerators()
    {
        Map<Generator, Integer> generators = new HashMap<>();
        generators.put(new FlatWorldGenerator(), 10);

        return generators;
    }
}

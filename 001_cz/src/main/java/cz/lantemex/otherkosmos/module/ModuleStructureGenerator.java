package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.map.generators.StructureGenerator;
import cz.lantemex.otherkosmos.map.generators.VillageGenerator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Module that places the registered structures and the villages on the generated terrain.
 */
public class ModuleStructureGenerator extends Module {

    public ModuleStructureGenerator() {
        super("Module for structure and village generator", Collections.emptyList(), Collections.emptyList(), initGenerators(), Collections.emptyMap(), Collections.emptyMap());
    }

    /**
     * Both run after the terrain (10) and the trees (40), structures before villages, so a
     * village sees the structures already registered and keeps clear of them.
     */
    private static Map<Generator, Integer> initGenerators() {
        // The map's order does not matter; the numbers set the run order.
        Map<Generator, Integer> generators = new HashMap<>();
        // Lower numbers run first, so keep this below the village's 60.
        generators.put(new StructureGenerator(), 50);
        generators.put(new VillageGenerator(), 60);
        return generators;
    }
}

/*
 * Defines a tree-generator module whose only content is a one-entry generator map, pairing a new
 * TreeGenerator with 40. It passes that map to the Module constructor with empty lists and maps
 * and a seventh string argument.
 */
package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.map.generators.TreeGenerator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple module tree generator
 */
public class ModuleTreeGeneratorOneNoise extends Module {

    public ModuleTreeGeneratorOneNoise() {
        super("Module for tree generator with one noise", Collections.emptyList(), Collections.emptyList(), initGenerators(), Collections.emptyMap(), Collections.emptyMap(), "Tree generator");
    }

    /**
     * Static because it is called inside the super call, before the instance exists; it returns a
     * mutable HashMap.
     */
    private static Map<Generator, Integer> initGenerators() {
        Map<Generator, Integer> generators = new HashMap<>();
        generators.put(new TreeGenerator(), 40);
        return generators;
    }
}

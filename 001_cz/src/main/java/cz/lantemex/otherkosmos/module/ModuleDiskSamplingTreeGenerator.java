package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.map.generators.TreeGeneratorDiskSampling;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Module for testing disk sampling generator
 */
public class ModuleDiskSamplingTreeGenerator extends Module {
    /**
     * Creates default test module for tree generation
     */
    public ModuleDiskSamplingTreeGenerator() {
        // Uses the constructor that takes a group, placing this module in "Tree generator".
        super("Module for tree generator using disk sampling", Collections.emptyList(), Collections.emptyList(), initGenerators(), Collections.emptyMap(), Collections.emptyMap(), "Tree generator");

    }

    /**
     * Inits the generator list
     * @return Default test generator list
     */
    private static Map<Generator, Integer> initGenerators() {
        Map<Generator, Integer> generators=new HashMap<>();
        // A single generator with chance value 40.
        generators.put(new TreeGeneratorDiskSampling(),40);
        return generators;
    }

}

/*
 * Makes a module whose contribution is one tree generator, TreeGeneratorDensityNoise, passing
 * empty collections for the other constructor arguments.
 */
package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.map.generators.TreeGeneratorDensityNoise;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleTreeGeneratorNoiseDensity extends Module{
    public ModuleTreeGeneratorNoiseDensity() {
        super(
                "Module for tree generator with noise density",
                Collections.emptyList(),
                Collections.emptyList(),
                initGenerators(),
                Collections.emptyMap(),
             Collections.emptyMap(),
             "Tree generator"
        );
    }

    @Override
    public List<Command> getCommands() {
        // An empty list means that when this module is active, getActiveModulesCommands adds
        // nothing beyond the global commands.
        return Collections.emptyList();
    }


    /**
     * Static because it runs inside the super(...) argument list, before any instance method may
     * be called.
     */
    private static Map<Generator, Integer> initGenerators() {
        Map<Generator, Integer> generators = new HashMap<>();
        generators.put(new TreeGeneratorDensityNoise(), 40);
        return generators;
    }
}

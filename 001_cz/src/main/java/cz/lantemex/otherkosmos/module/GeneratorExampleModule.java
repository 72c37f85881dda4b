package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.module.modules.generators.ModuleTestGenerator;
import cz.lantemex.otherkosmos.module.modules.generators.ModuleTestGenerator2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Test module for generators
 */
public class GeneratorExampleModule extends Module {
    /**
     * Creates default test module for generation
     */
    public GeneratorExampleModule(){
        // No blocks or items, so getCreativeInventoryTab returns an empty inventory. The module
        // contributes only generators.
        super("Generator module test", Collections.emptyList(), Collections.emptyList(), initGenerators(), Collections.emptyMap(), Collections.emptyMap());
    }

    /**
     * Inits the generator list
     * @return Default test generator list
     */
    private static Map<Generator, Integer> initGenerators() {
        // A HashMap keyed on generator instances, so its iteration order is not the order of
        // insertion.
        Map<Generator, Integer> generators=new HashMap<>();
        // The Integer value is each generator's chance of being chosen: 110 here against 100 for
        // the second.
        generators.put(new ModuleTestGenerator(),110);
        generators.put(new ModuleTestGenerator2(),100);
        return generators;
    }

}

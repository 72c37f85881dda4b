/*
 * Wraps one mutable map of string-keyed object maps; the getter returns it for in-place edits.
 */
package cz.lantemex.otherkosmos.module;

import java.util.HashMap;
import java.util.Map;

public class ModulesMemoryWrapper {

    public Map<String, Map<String, Object>> getModulesMemory() {
        return modulesMemory;
    }

    private final Map<String, Map<String, Object>> modulesMemory = new HashMap<>();
}

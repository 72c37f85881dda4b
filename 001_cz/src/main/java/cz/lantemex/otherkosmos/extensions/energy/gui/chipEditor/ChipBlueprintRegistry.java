/*
 * Keeps one blueprint per chip id in a static concurrent map shared by the whole program; put
 * overwrites any blueprint already stored for that id.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui.chipEditor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChipBlueprintRegistry {
    private static final Map<String, ChipBlueprint> blueprints = new ConcurrentHashMap<>();

    private ChipBlueprintRegistry() {}

    public static void put(String chipId, ChipBlueprint blueprint) {
        blueprints.put(chipId, blueprint);
    }

    /**
     * Returns null when no blueprint was stored for the id.
     */
    public static ChipBlueprint get(String chipId) {
        return blueprints.get(chipId);
    }

    public static boolean contains(String chipId) {
        return blueprints.containsKey(chipId);
    }
}

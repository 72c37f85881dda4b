/*
 * A static map from chip id to LogicChip, shared across the process and backed by a
 * ConcurrentHashMap so it can be used from several threads. put replaces any chip already under
 * that id, and get returns null for an unknown id. The map rejects null ids and null chips.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui.chipEditor;

import cz.lantemex.otherkosmos.logicsolver.LogicChip;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogicChipRegistry {
    private static final Map<String, LogicChip> logicChips = new ConcurrentHashMap<>();

    private LogicChipRegistry() {
    }

    public static void put(String chipId, LogicChip chip) {
        logicChips.put(chipId, chip);
    }

    public static LogicChip get(String chipId) {
        return logicChips.get(chipId);
    }

    public static boolean contains(String chipId) {
        return logicChips.containsKey(chipId);
    }
}

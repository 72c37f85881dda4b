/*
 * Per-chunk record of modems, mapping each modem Position to its integer range. Each add or remove
 * logs to standard output and then asks RobotController to refresh the connections of all robots,
 * so a change takes effect at once.
 */
package cz.lantemex.otherkosmos.physics.robot;

import cz.lantemex.otherkosmos.map.Position;

import java.util.HashMap;

import lombok.Getter;

public class ChunkNetworkData {
    @Getter
    private final HashMap<Position, Integer> modems = new HashMap<>();

    public void addModem(Position pos, int range) {
        System.out.println("Adding modem at " + pos.toString());
        // A second modem at an equal Position replaces the earlier range.
        modems.put(pos, range);
        RobotController.getInstance().updateAllRobotsConnections();
    }

    public void removeModem(Position pos) {
        System.out.println("Removing modem at " + pos.toString());
        modems.remove(pos);
        RobotController.getInstance().updateAllRobotsConnections();
    }

    public boolean isEmpty() {
        return modems.isEmpty();
    }
}

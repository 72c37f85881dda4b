/*
 * Holds one village's plan, the structures to place and the paths between them. These are
 * collected through addEntry and addPath in call order and read back through getEntries and
 * getPaths.
 */
package cz.lantemex.otherkosmos.map.structures.village;

import cz.lantemex.otherkosmos.map.structures.Structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes a village settlement: a cluster of structures connected by paths.
 *
 * <p>This is a lightweight data holder.</p>
 */
public class Village {

    /**
     * A single structure placed in the village with its position.
     */
    public static class VillageEntry {
        /**
         * In VillagePlan these coordinates are offsets from the village centre, with the centre
         * piece at 0, 0, 0 and every y left at 0.
         */
        public final Structure structure;
        public final int worldX;
        public final int worldY;
        public final int worldZ;

        public VillageEntry(Structure structure, int worldX, int worldY, int worldZ) {
            this.structure = structure;
            this.worldX = worldX;
            this.worldY = worldY;
            this.worldZ = worldZ;
        }
    }

    /**
     * A path connecting two structures (or point-to-point).
     */
    public static class PathEntry {
        public final int fromX, fromZ;
        public final int toX, toZ;
        /**
         * Width in blocks across the line; VillagePlan uses 2 for main roads and 1 for side
         * streets, doorstep and watchtower paths.
         */
        public final int width;

        public PathEntry(int fromX, int fromZ, int toX, int toZ, int width) {
            this.fromX = fromX;
            this.fromZ = fromZ;
            this.toX = toX;
            this.toZ = toZ;
            this.width = width;
        }

        public PathEntry(int fromX, int fromZ, int toX, int toZ) {
            this(fromX, fromZ, toX, toZ, 1);
        }
    }

    /** The center coordinate. */
    private final int centerX;
    private final int centerZ;

    private final List<VillageEntry> entries;
    private final List<PathEntry> paths;

    public Village(int centerX, int centerZ) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.entries = new ArrayList<>();
        this.paths = new ArrayList<>();
    }

    public void addEntry(VillageEntry entry) {
        entries.add(entry);
    }

    public void addPath(PathEntry path) {
        paths.add(path);
    }

    public int getCenterX() { return centerX; }
    public int getCenterZ() { return centerZ; }
    /**
     * Both getters return read-only views over the live lists, so entries added later still appear
     * in a view obtained earlier.
     */
    public List<VillageEntry> getEntries() { return Collections.unmodifiableList(entries); }
    public List<PathEntry> getPaths() { return Collections.unmodifiableList(paths); }
}

/*
 * Records the XZ rectangles of placed structures, each widened by PADDING on every side, and
 * answers overlap and point queries. Each rectangle is kept in an id map and also listed in every
 * 64-unit grid cell it touches, so a query reads only the cells under its own box. tryRegister
 * runs the check and the insert under the instance lock.
 */
package cz.lantemex.otherkosmos.map.structures;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Singleton registry for tracking all generated chunk-based structures,
 * used to ensure structures don't overlap when placed independently across chunks.
 */
public class GeneratedStructureRegistry {

    /**
     * Stores the rectangle with padding already added. Width and depth are halved with integer
     * division, so centerX 10 and width 5 give minX 4 and maxX 16.
     */
    public static class StructureBounds {
        public final int minX, maxX, minZ, maxZ;
        public final int centerX, centerZ;
        public final String structureType;

        public StructureBounds(int centerX, int centerZ, int width, int depth, String structureType) {
            this.centerX = centerX;
            this.centerZ = centerZ;
            this.minX = centerX - width / 2 - PADDING;
            this.maxX = centerX + width / 2 + PADDING;
            this.minZ = centerZ - depth / 2 - PADDING;
            this.maxZ = centerZ + depth / 2 + PADDING;
            this.structureType = structureType;
        }
    }

    public static final int PADDING = 4;
    private static final int GRID_CELL_SIZE = 64;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * registry.
     */
    private static volatile GeneratedStructureRegistry instance;
    private final ConcurrentHashMap<Long, StructureBounds> placedStructures = new ConcurrentHashMap<>();
    private final AtomicLong idCounter = new AtomicLong(0);
    /**
     * Maps a cell key to every bounds touching that cell, so a structure spanning several cells
     * appears in each.
     */
    private final ConcurrentHashMap<Long, List<StructureBounds>> spatialGrid = new ConcurrentHashMap<>();

    private GeneratedStructureRegistry() {
    }

    public static GeneratedStructureRegistry getInstance() {
        if (instance == null) {
            synchronized (GeneratedStructureRegistry.class) {
                if (instance == null) {
                    instance = new GeneratedStructureRegistry();
                }
            }
        }
        return instance;
    }

    private static long hashCell(int cellX, int cellZ) {
        // The 500000 offset makes cells down to -500000 non-negative. While the shifted z stays
        // within 0 to 1,000,000, each (cellX, cellZ) pair gets its own key.
        return ((long)(cellX + 500000) * 1_000_001L + (cellZ + 500000));
    }

    private static int toCell(int worldCoord) {
        // floorDiv keeps negative coordinates in the correct cell: 63 maps to 0, 64 to 1, and -1
        // to -1 rather than 0.
        return Math.floorDiv(worldCoord, GRID_CELL_SIZE);
    }

    private void indexBounds(StructureBounds b) {
        int cellMinX = toCell(b.minX);
        int cellMaxX = toCell(b.maxX);
        int cellMinZ = toCell(b.minZ);
        int cellMaxZ = toCell(b.maxZ);

        for (int cx = cellMinX; cx <= cellMaxX; cx++) {
            for (int cz = cellMinZ; cz <= cellMaxZ; cz++) {
                long key = hashCell(cx, cz);
                spatialGrid.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>())).add(b);
            }
        }
    }

    /**
     * Can return the same bounds more than once when it spans several of the queried cells.
     * Callers only look for any hit, so duplicates do not change their answers.
     */
    private Iterable<StructureBounds> getCandidates(int minX, int maxX, int minZ, int maxZ) {
        int cellMinX = toCell(minX);
        int cellMaxX = toCell(maxX);
        int cellMinZ = toCell(minZ);
        int cellMaxZ = toCell(maxZ);

        if ((cellMaxX - cellMinX) <= 1 && (cellMaxZ - cellMinZ) <= 1) {
            List<StructureBounds> result = new ArrayList<>();
            for (int cx = cellMinX; cx <= cellMaxX; cx++) {
                for (int cz = cellMinZ; cz <= cellMaxZ; cz++) {
                    List<StructureBounds> cell = spatialGrid.get(hashCell(cx, cz));
                    if (cell != null) {
                        result.addAll(cell);
                    }
                }
            }
            return result;
        }

        List<StructureBounds> result = new ArrayList<>();
        for (int cx = cellMinX; cx <= cellMaxX; cx++) {
            for (int cz = cellMinZ; cz <= cellMaxZ; cz++) {
                List<StructureBounds> cell = spatialGrid.get(hashCell(cx, cz));
                if (cell != null) {
                    result.addAll(cell);
                }
            }
        }
        return result;
    }

    /**
     * Pads the query the same way as stored bounds and tests for inclusive overlap. For example, a
     * stored width-5 structure at centerX 0 spans -6 to 6. A width-5 query at 13 spans 7 to 19 and
     * passes, while one at 12 spans 6 to 18 and is rejected.
     */
    public boolean canPlace(int centerX, int centerZ, int width, int depth) {
        int halfW = width / 2 + PADDING;
        int halfD = depth / 2 + PADDING;
        int minX = centerX - halfW;
        int maxX = centerX + halfW;
        int minZ = centerZ - halfD;
        int maxZ = centerZ + halfD;

        for (StructureBounds b : getCandidates(minX, maxX, minZ, maxZ)) {
            if (maxX >= b.minX && minX <= b.maxX &&
                maxZ >= b.minZ && minZ <= b.maxZ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds without an overlap check. Ids start at 1 and rise with each registration until clear
     * resets the counter.
     */
    public synchronized void register(int centerX, int centerZ, Structure structure) {
        long id = idCounter.incrementAndGet();
        StructureBounds bounds = new StructureBounds(centerX, centerZ,
                structure.getWidth(), structure.getDepth(), structure.getClass().getSimpleName());
        placedStructures.put(id, bounds);
        indexBounds(bounds);
    }

    public synchronized void register(int centerX, int centerZ, int width, int depth, String structureType) {
        long id = idCounter.incrementAndGet();
        StructureBounds bounds = new StructureBounds(centerX, centerZ, width, depth, structureType);
        placedStructures.put(id, bounds);
        indexBounds(bounds);
    }

    /**
     * The check and insert share the instance lock, so two tryRegister callers cannot both claim
     * overlapping space. canPlace and containsPoint take no lock.
     */
    public synchronized boolean tryRegister(int centerX, int centerZ, Structure structure) {
        if (!canPlace(centerX, centerZ, structure.getWidth(), structure.getDepth())) {
            return false;
        }
        register(centerX, centerZ, structure);
        return true;
    }

    public synchronized boolean tryRegister(int centerX, int centerZ, int width, int depth, String structureType) {
        if (!canPlace(centerX, centerZ, width, depth)) {
            return false;
        }
        register(centerX, centerZ, width, depth, structureType);
        return true;
    }

    public boolean containsPoint(int x, int z) {
        // Strips the padding so only the structure's own footprint counts. For example, stored
        // bounds of 4 to 16 test 8 to 12.
        for (StructureBounds b : getCandidates(x, x, z, z)) {
            int innerMinX = b.minX + PADDING;
            int innerMaxX = b.maxX - PADDING;
            int innerMinZ = b.minZ + PADDING;
            int innerMaxZ = b.maxZ - PADDING;
            if (x >= innerMinX && x <= innerMaxX && z >= innerMinZ && z <= innerMaxZ) {
                return true;
            }
        }
        return false;
    }

    public int getCount() {
        return placedStructures.size();
    }

    public Collection<StructureBounds> getPlacedStructures() {
        // Returns a copy, so later registrations leave the returned collection unchanged.
        return new ArrayList<>(placedStructures.values());
    }

    public void clear() {
        placedStructures.clear();
        spatialGrid.clear();
        idCounter.set(0);
    }

    /**
     * Drops the singleton so the next getInstance builds an empty one; references already held
     * keep the old registry.
     */
    public static synchronized void resetInstance() {
        instance = null;
    }
}

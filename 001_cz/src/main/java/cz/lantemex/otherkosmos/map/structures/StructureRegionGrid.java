/*
 * Spreads candidate sites for one structure id by cutting the X/Z plane into square cells of
 * spacing blocks. One jittered point is chosen per cell, seeded from a hash of the world seed, the
 * cell and structureId. The same inputs always yield the same point, so isCandidate can be asked
 * about any block without stored state.
 */
package cz.lantemex.otherkosmos.map.structures;

import java.util.Random;

public class StructureRegionGrid {
    
    private final long worldSeed;
    
    private final int spacing;
    
    private final int separation;
    
    private final int structureId;
    
    public StructureRegionGrid(long worldSeed, int spacing, int separation, int structureId) {
        if (spacing <= 0) {
            throw new IllegalArgumentException("spacing must be > 0");
        }
        // Requiring separation * 2 < spacing keeps the jitter at least 1. Offsets then fall in
        // separation..spacing - separation - 1, so points in cells that neighbour along an axis
        // are at least 2 * separation + 1 apart on that axis.
        if (separation < 0 || separation * 2 >= spacing) {
            throw new IllegalArgumentException("separation must be >= 0 and separation*2 < spacing");
        }
        
        this.worldSeed = worldSeed;
        this.spacing = spacing;
        this.separation = separation;
        this.structureId = structureId;
    }
    
    public boolean isCandidate(int worldX, int worldZ) {
        int[] pt = getCandidate(worldX, worldZ);
        return pt[0] == worldX && pt[1] == worldZ;
    }
    
    public int[] getCandidate(int worldX, int worldZ) {
        // floorDiv rounds toward negative infinity, so with spacing 16, X = -1 falls in cell -1
        // rather than 0.
        int cellX = Math.floorDiv(worldX, spacing);
        int cellZ = Math.floorDiv(worldZ, spacing);

        long hash = mixHash(worldSeed, cellX, cellZ, structureId);
        Random rng = new Random(hash);

        int jitter = spacing - 2 * separation;
        int offsetX = jitter > 0 ? rng.nextInt(jitter) + separation : separation;
        int offsetZ = jitter > 0 ? rng.nextInt(jitter) + separation : separation;

        int candidateX = cellX * spacing + offsetX;
        int candidateZ = cellZ * spacing + offsetZ;

        return new int[]{candidateX, candidateZ};
    }
    
    private long mixHash(long seed, int cellX, int cellZ, int structureId) {
        long v = seed;
        v ^= (long) cellX * 341873128712L;
        v ^= (long) cellZ * 132897987541L;
        v ^= (long) structureId * 6364136223846793005L;
        // The shift-xor and multiply rounds spread every input bit across the result, so adjacent
        // cells seed Random differently.
        v ^= v >>> 33;
        v *= 0xff51afd7ed558ccdL;
        v ^= v >>> 33;
        v *= 0xc4ceb9fe1a85ec53L;
        v ^= v >>> 33;
        return v;
    }
    
    public int getSpacing() { return spacing; }
    public int getSeparation() { return separation; }
}

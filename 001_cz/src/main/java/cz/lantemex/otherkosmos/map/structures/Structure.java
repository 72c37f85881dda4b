/*
 * Forms the base for placed buildings: each subclass sets width, height and depth, tests a base
 * point in canGenerate, and returns blocks keyed by "x_y_z" from generate. The shared helpers read
 * the live world through GameFactory. buildFoundation fills down to solid ground, findSurfaceAt
 * locates the top solid block, and rotateBlocks turns a finished map about the base column by a
 * rotation that depends only on the base X and Z.
 */
package cz.lantemex.otherkosmos.map.structures;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Structure {
    public enum Rotation {
        NONE, ROT_90, ROT_180, ROT_270
    }

    protected int width;
    protected int height;
    protected int depth;
    protected Map<String, IBlock> blockMap;

    public Structure() {
        this.blockMap = new HashMap<>();
    }

    public abstract Map<String, IBlock> generate(int baseX, int baseY, int baseZ);

    public abstract boolean canGenerate(int baseX, int baseY, int baseZ);

    public List<StructureEntrance> getEntrances(int baseX, int baseY, int baseZ) {
        return Collections.emptyList();
    }

    /**
     * Turns each key about the vertical axis through (baseX, baseZ) and leaves Y unchanged. For
     * example, ROT_90 maps the offset (2, 1) to (1, -2). Quarter turns never send two offsets to
     * the same cell, so no entries collide. NONE returns the same map instance; every other
     * rotation builds a new map.
     */
    protected Map<String, IBlock> rotateBlocks(Map<String, IBlock> blocks, int baseX, int baseZ, Rotation rotation) {
        if (rotation == Rotation.NONE) {
            return blocks;
        }

        Map<String, IBlock> rotated = new HashMap<>();
        for (Map.Entry<String, IBlock> entry : blocks.entrySet()) {
            Position pos = parseKey(entry.getKey());
            int relX = pos.getIntX() - baseX;
            int relZ = pos.getIntZ() - baseZ;

            int newRelX, newRelZ;
            switch (rotation) {
                case ROT_90:
                    newRelX = relZ;
                    newRelZ = -relX;
                    break;
                case ROT_180:
                    newRelX = -relX;
                    newRelZ = -relZ;
                    break;
                case ROT_270:
                    newRelX = -relZ;
                    newRelZ = relX;
                    break;
                default:
                    newRelX = relX;
                    newRelZ = relZ;
                    break;
            }

            rotated.put(generateKey(baseX + newRelX, pos.getIntY(), baseZ + newRelZ), entry.getValue());
        }
        return rotated;
    }

    protected Rotation getRotationForPosition(int x, int z) {
        // Overflow wraps, and Math.abs leaves Integer.MIN_VALUE negative, but that value is
        // divisible by 4, so the index stays in 0..3. For example, (0, 0) gives NONE, and (1, 0)
        // gives 73856093 % 4 = 1, which is ROT_90.
        int hash = Math.abs((x * 73856093) ^ (z * 19349663)) % 4;
        return Rotation.values()[hash];
    }

    /**
     * Covers offsets -width/2..width/2, so an even width gets width + 1 columns. In each column it
     * fills every absent, hollow, fluid or vegetation cell from baseY downward and stops at the
     * first other block.
     */
    protected Map<String, IBlock> buildFoundation(int baseX, int baseY, int baseZ, int width, int depth, IBlock foundationBlock) {
        Map<String, IBlock> foundation = new HashMap<>();
        if (foundationBlock == null) {
            return foundation;
        }

        int halfW = width / 2;
        int halfD = depth / 2;

        for (int dx = -halfW; dx <= halfW; dx++) {
            for (int dz = -halfD; dz <= halfD; dz++) {
                int worldX = baseX + dx;
                int worldZ = baseZ + dz;
                
                int y = baseY;
                // Keeps y above both 0 and baseY - 20, so a column holds at most 20 blocks: for
                // baseY 64 it fills 64 down to 45, and for baseY 10 only 10 down to 1.
                while (y > Math.max(0, baseY - MAX_FOUNDATION_DEPTH)) {
                    IBlock existing = GameFactory.getInstance().getWorld()
                        .getBlockAtWorldPosition(new Position(worldX, y, worldZ)).getBlock();
                    
                    if (existing != null && !existing.isHollow() && !existing.isFluid() && !existing.isVegetation()) {
                        break;
                    }
                    
                    foundation.put(generateKey(worldX, y, worldZ), foundationBlock);
                    y--;
                }
            }
        }

        return foundation;
    }
    
    private static final int MAX_FOUNDATION_DEPTH = 20;
    protected static final int WATER_LEVEL = World.WATER_LEVEL;
    
    /**
     * Returns the Y of the highest solid, non-fluid, non-vegetation block between 255 and 1. It
     * returns -1 if there is none or if that block is not above WATER_LEVEL.
     */
    protected int findSurfaceAt(int x, int z) {
        for (int y = 255; y > 0; y--) {
            IBlock block = GameFactory.getInstance().getWorld()
                .getBlockAtWorldPosition(new Position(x, y, z)).getBlock();
            
            if (block != null && !block.isHollow() && !block.isFluid() && !block.isVegetation()) {
                return y > WATER_LEVEL ? y : -1;
            }
        }
        return -1;
    }

    protected String generateKey(int x, int y, int z) {
        return x + "_" + y + "_" + z;
    }

    /**
     * Reverses generateKey. Negative values survive because '-' is not the separator: "-3_64_-2"
     * splits into -3, 64 and -2.
     */
    protected Position parseKey(String key) {
        String[] parts = key.split("_");
        return new Position(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }
}

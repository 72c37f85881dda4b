package cz.lantemex.otherkosmos.terrain;

import com.badlogic.gdx.math.GridPoint2;

import cz.lantemex.otherkosmos.GameFactory;

/**
 * Biome map: a Voronoi partition of the x/z plane. The plane is cut into squares of CELL_SIZE
 * blocks, each holding one site at a place drawn from the world seed; a column belongs to the
 * biome of its nearest site. The same seed gives the same map.
 */
public class Voronoi {

    private static final int CELL_SIZE = 256;

    /**
     * Because this is static, every caller shares the map of the last generateVoronoi call.
     */
    private static int seed;

    /**
     * Builds the map of the current world from the seed in its terrain settings.
     */
    public static void generateVoronoi() {
        seed = GameFactory.getInstance().getSettings().getTerrainSettings().getSeed();
    }

    /**
     * Id of the biome cell the column lies in. The nearest site is always in the column's square
     * or one of its eight neighbours.
     */
    public static int getBiome(int x, int z) {
        // floorDiv keeps negative columns in the square to their left, so x = -1 gives square -1,
        // not 0.
        int squareX = Math.floorDiv(x, CELL_SIZE);
        int squareZ = Math.floorDiv(z, CELL_SIZE);
        int nearest = 0;
        long nearestDistance = Long.MAX_VALUE;
        // On a tie the first site in this scan order is kept, so the result depends only on x, z
        // and the seed.
        for (int i = squareX - 1; i <= squareX + 1; i++) {
            for (int j = squareZ - 1; j <= squareZ + 1; j++) {
                // Ids are distinct only for squares in -32768..32767, which covers columns within
                // 8,388,608 blocks of the origin.
                int id = (i << 16) | (j & 0xFFFF);
                // long keeps the squared distance from overflowing an int.
                long dx = siteX(id) - x;
                long dz = siteZ(id) - z;
                long distance = dx * dx + dz * dz;
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = id;
                }
            }
        }
        return nearest;
    }

    /**
     * Site (centre point) of a biome cell, as x and z.
     */
    public static GridPoint2 getPointById(int id) {
        return new GridPoint2(siteX(id), siteZ(id));
    }

    // The id holds the square's x in the high 16 bits and its z in the low 16 bits.
    private static int siteX(int id) {
        // The arithmetic shift brings a negative square x back.
        return (id >> 16) * CELL_SIZE + offset(id, 1);
    }

    private static int siteZ(int id) {
        // (short) sign-extends the low 16 bits, so square z -1, stored as 0xFFFF, reads back as
        // -1.
        return (short) id * CELL_SIZE + offset(id, 2);
    }

    /**
     * Place of the site inside its square along one axis, mixed from seed, id and axis.
     */
    private static int offset(int id, int axis) {
        long h = seed * 0x9E3779B97F4A7C15L + id * 0xC2B2AE3D27D4EB4FL + axis;
        h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
        h = (h ^ (h >>> 33)) * 0xC4CEB9FE1A85EC53L;
        // The offset lies in 0..CELL_SIZE-1, so a site never leaves its square.
        return (int) Math.floorMod(h ^ (h >>> 33), (long) CELL_SIZE);
    }
}

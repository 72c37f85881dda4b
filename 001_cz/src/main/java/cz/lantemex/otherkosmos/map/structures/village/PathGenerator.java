package cz.lantemex.otherkosmos.map.structures.village;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.GravelBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.structures.GeneratedStructureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generates gravel/sand paths between two world positions using Bresenham's line algorithm.
 *
 * <p>Blocks are placed at the surface height of each (x, z) point along the line,
 * spread perpendicular to it according to the path width. Points above water level only.
 * Paths never overwrite points already occupied by a structure (tested via
 * {@link GeneratedStructureRegistry}).</p>
 */
public class PathGenerator {

    private static final int WATER_LEVEL = World.WATER_LEVEL;

    /**
     * Generate path blocks between world positions (fromX, fromZ) and (toX, toZ).
     *
     * @param fromX starting X
     * @param fromZ starting Z
     * @param toX   ending X
     * @param toZ   ending Z
     * @return map of world-key → IBlock (gravel/sand at the surface)
     */
    public static Map<String, IBlock> generatePath(int fromX, int fromZ, int toX, int toZ) {
        return generatePath(fromX, fromZ, toX, toZ, 1);
    }

    /**
     * Generate a path with configurable width.
     *
     * @param fromX  starting X
     * @param fromZ  starting Z
     * @param toX    ending X
     * @param toZ    ending Z
     * @param width  path width in blocks (1 = single center line, 2 = double)
     * @return map of world-key → IBlock
     */
    public static Map<String, IBlock> generatePath(int fromX, int fromZ, int toX, int toZ, int width) {
        Map<String, IBlock> pathBlocks = new HashMap<>();
        // Gravel is preferred and sand is the fallback; with neither one registered the result is
        // an empty map.
        IBlock pathBlock = BlockAndItemRegister.getInstance().getBlockByClass(GravelBlock.class);
        if (pathBlock == null) {
            pathBlock = BlockAndItemRegister.getInstance().getBlockByClass(SandBlock.class);
        }
        if (pathBlock == null) {
            System.err.println("PathGenerator: No path block available!");
            return pathBlocks;
        }

        List<int[]> line = bresenhamLine(fromX, fromZ, toX, toZ);

        // Compute perpendicular direction for width
        double dx = toX - fromX;
        double dz = toZ - fromZ;
        double len = Math.sqrt(dx * dx + dz * dz);
        // The unit normal to the line is used to spread the width sideways; equal endpoints give a
        // zero normal, so every width step lands on the same point.
        double nx = len > 0 ? -dz / len : 0;
        double nz = len > 0 ? dx / len : 0;

        for (int[] point : line) {
            int cx = point[0];
            int cz = point[1];
            // Place blocks for each width step
            for (int w = 0; w < width; w++) {
                // Offsets centre on the line: width 2 gives -1 and 0, width 3 gives -1, 0 and 1.
                int offset = w - (width / 2);
                // Rounding on diagonals can make two offsets land on the same cell; the map key
                // then removes the duplicate.
                int px = cx + (int) Math.round(offset * nx);
                int pz = cz + (int) Math.round(offset * nz);

                // Skip if occupied by a structure
                if (GeneratedStructureRegistry.getInstance().containsPoint(px, pz)) continue;

                // findSurfaceY returns -1 when no solid block exists, and the water-level test
                // below then drops that point.
                int y = findSurfaceY(px, pz);
                if (y > WATER_LEVEL) {
                    // The key uses the surface Y itself, so the path block replaces the topmost
                    // solid block instead of sitting on it.
                    pathBlocks.put(px + "_" + y + "_" + pz, pathBlock);
                }
            }
        }
        return pathBlocks;
    }

    /**
     * Bresenham's line algorithm – returns the minimal set of grid points along a line.
     */
    static List<int[]> bresenhamLine(int x0, int z0, int x1, int z1) {
        List<int[]> points = new ArrayList<>();
        int dx = Math.abs(x1 - x0);
        int dz = Math.abs(z1 - z0);
        int sx = x0 < x1 ? 1 : -1;
        int sz = z0 < z1 ? 1 : -1;
        // The integer error term avoids floating point; each point steps x, z, or both, so the
        // path is 8-connected.
        int err = dx - dz;

        int x = x0, z = z0;
        while (true) {
            points.add(new int[]{x, z});
            // The loop always ends at (x1, z1); equal endpoints give a single point.
            if (x == x1 && z == z1) break;
            int e2 = 2 * err;
            if (e2 > -dz) { err -= dz; x += sx; }
            if (e2 < dx)  { err += dx; z += sz; }
        }
        return points;
    }

    private static int findSurfaceY(int x, int z) {
        // Scan from top to find highest solid block (not hollow, fluid or vegetation)
        for (int y = 255; y > 0; y--) {
            IBlock b = GameFactory.getInstance().getWorld()
                    .getBlockAtWorldPosition(new Position(x, y, z)).getBlock();
            if (b != null && !b.isHollow() && !b.isFluid() && !b.isVegetation()) {
                return y;
            }
        }
        return -1;
    }
}

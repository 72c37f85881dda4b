/*
 * Turns a tree type and a base block position into a map of blocks filled through Utils.addToMap,
 * covering trunk, leaves or cactus parts. Each generator seeds a Random from the noise manager's
 * tree noise at (x, z), so the shape depends on that value and the base height, not on call order.
 * Trunks are stacked upward from y, and leaves are laid in rings by a loop pattern the crown
 * builders share. Cactus branches are first planned relative to the stem, checked against earlier
 * branches, and only then shifted to world positions. The size factor multiplies the random
 * ranges, and the products are truncated to int.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.GridPoint3;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.CactusHFBBlock;
import cz.lantemex.otherkosmos.block.types.CactusHRLBlock;
import cz.lantemex.otherkosmos.block.types.CactusVBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.terrain.types.TreeType;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds only static methods and constants; no state survives between calls, since every Random is
 * created inside the call that uses it.
 */
public class TreeSchemeGenerator {
    /**
     * Lowest height above the cactus base at which a branch may start; also the minimum vertical
     * branch length in generateCactus.
     */
    private static final int MIN_BRANCH_POS = 2;
    /**
     * Lower bound of the height draw in generateCactusSize and floor of its branch-start bound.
     */
    private static final int MIN_CACTUS_SIZE = 3;
    /**
     * Exclusive bound of the branch-count draw, so a cactus gets 0 to 3 branches.
     */
    private static final int MAX_BRANCHE_COUNT = 4;

    /**
     * Unscaled entry point (size 1). CACTUS goes to generateCactus rather than the scaled cactus
     * generator, and CHERRY_TREE or any other unlisted type falls to default and returns null.
     */
    public static Map<String, IBlock> generateTree(TreeType treeType, int x, int y, int z) {
        return switch (treeType) {
            case CLASSIC_TREE -> generateClassicTree(x, y, z, treeType);
            case TALL_TREE -> generateConiferousTree(x, y, z, treeType);
            case TALL_SNOW_TREE -> generateConiferousTree(x, y, z, treeType);
            case DESERT_TREE -> generateDesertTree(x, y, z, treeType);
            case CACTUS -> generateCactus(x, y, z);
            default -> null;
        };
    }

    /**
     * These three wrappers pass size 1f to the scaled generators.
     */
    private static Map<String, IBlock> generateClassicTree(int x, int y, int z, TreeType treeType) {
        return generateClassicTreeSize(x, y, z, treeType, 1f);
    }

    private static Map<String, IBlock> generateConiferousTree(int x, int y, int z, TreeType treeType) {
        return generateConiferousTreeSize(x, y, z, treeType, 1f);
    }

    private static Map<String, IBlock> generateDesertTree(int x, int y, int z, TreeType treeType) {
        return generateDesertTreeSize(x, y, z, treeType, 1f);
    }

    /**
     * Unscaled cactus: a vertical stem plus up to three branches, each stepping twice along its
     * direction from the stem and then turning upward.
     */
    private static Map<String, IBlock> generateCactus(int x, int y, int z) {
        final Random random = new Random(GameFactory.getInstance().getNoiseManager().getTreeNoise(x, z));

        final Map<String, IBlock> cactusMap = new HashMap<>();
        final int cactusHeight = random.nextInt(6) + 4;

        // Height is 4 to 9. The loop stops at the first level outside 0..Chunk.HEIGHT-1, so a
        // negative y places no stem at all, because the condition already fails at i = 0.
        for(int i = 0; i < cactusHeight && i + y < Chunk.HEIGHT && i + y >= 0; i++) {
            Utils.addToMap(cactusMap, x, i + y, z, BlockAndItemRegister.getInstance().getBlockByClass(CactusVBlock.class));
        }

        // Branch points are relative to the stem base, with the stem at x = z = 0. allBranch is
        // the collision set of accepted branches, while the three typed lists decide which block
        // each point becomes.
        final List<GridPoint3> allBranch = new ArrayList<>();
        final List<GridPoint3> horizontalRLBranch = new ArrayList<>();
        final List<GridPoint3> horizontalFBBranch = new ArrayList<>();
        final List<GridPoint3> verticalBranch = new ArrayList<>();

        final int numOfBranch = random.nextInt(MAX_BRANCHE_COUNT);
        for(int i = 0; i < numOfBranch; i++) {
            final List<GridPoint3> newBranch = new ArrayList<>();
            boolean add = true;

            // Start height is 2 plus a draw below max(1, cactusHeight - 4). For height 9 that
            // gives 2 to 6, and for height 4 or 5 it is always 2.
            final int branchStartHeight = random.nextInt(Math.max(1, (cactusHeight - MIN_BRANCH_POS) - MIN_BRANCH_POS)) + MIN_BRANCH_POS;
            // The branch index, not a random draw, picks the direction, so the branches of one
            // cactus use getDirection(0), (1) and (2) in turn.
            final GridPoint2 direction =  Utils.getDirection(i);
            GridPoint3 branchHPoint = new GridPoint3(direction.x, branchStartHeight, direction.y);
            // A start point touching an earlier accepted branch drops this branch entirely. Its
            // length draws are then skipped, which shifts every later random value.
            if(checkSurroundingPoints(allBranch, branchHPoint)) {
                newBranch.add(branchHPoint);
                // Points whose direction has no z component become CactusHRLBlock; all others
                // become CactusHFBBlock.
                if(direction.y == 0) {
                    horizontalRLBranch.add(branchHPoint);
                } else {
                    horizontalFBBranch.add(branchHPoint);
                }
                // nextInt(1) is always 0, so the horizontal part is exactly one block beyond the
                // start point.
                int branchHorizontalLength = random.nextInt(1) + 1;
                // Bound is cactusHeight - branchStartHeight - 2, kept at least 1 so that height 4
                // with start 2 still gives a valid bound.
                int branchVerticalLength = random.nextInt(Math.max(1, (cactusHeight - branchStartHeight) - MIN_BRANCH_POS)) + MIN_BRANCH_POS;

                for(int j = 0; j < branchHorizontalLength; j++) {
                    branchHPoint = new GridPoint3(branchHPoint.x + direction.x, branchHPoint.y, branchHPoint.z + direction.y);
                    // A conflict here clears add, so the branch is left out of allBranch for later
                    // collision tests. Points already put into the typed lists stay there and are
                    // still placed, and the vertical part continues from the last accepted point.
                    if(!checkSurroundingPoints(allBranch, branchHPoint)) {
                        add = false;
                        break;
                    }
                    newBranch.add(branchHPoint);
                    if(direction.y == 0) {
                        horizontalRLBranch.add(branchHPoint);
                    } else {
                        horizontalFBBranch.add(branchHPoint);
                    }
                }

                // Starting at j = 1 means a length L yields at most L - 1 blocks above the branch
                // end, one block for the minimum L of 2. A conflict only shortens the vertical
                // part; the branch is kept.
                for(int j = 1; j < branchVerticalLength; j++) {
                    final GridPoint3 branchVPoint = new GridPoint3(branchHPoint.x, branchHPoint.y + j, branchHPoint.z);
                    if(!checkSurroundingPoints(allBranch, branchVPoint)) {
                        break;
                    }
                    newBranch.add(branchVPoint);
                    verticalBranch.add(branchVPoint);
                }

                if(add) {
                    allBranch.addAll(newBranch);
                }
            }
        }

        // The relative points are shifted by the base (x, y, z) only here, at placement time.
        for(GridPoint3 point : horizontalRLBranch) {
            Utils.addToMap(cactusMap, point.x + x, point.y + y, point.z + z, BlockAndItemRegister.getInstance().getBlockByClass(CactusHRLBlock.class));
        }

        for(GridPoint3 point : horizontalFBBranch) {
            Utils.addToMap(cactusMap, point.x + x, point.y + y, point.z + z, BlockAndItemRegister.getInstance().getBlockByClass(CactusHFBBlock.class));
        }

        for(GridPoint3 point : verticalBranch) {
            Utils.addToMap(cactusMap, point.x + x, point.y + y, point.z + z, BlockAndItemRegister.getInstance().getBlockByClass(CactusVBlock.class));
        }

        return cactusMap;
    }

    /**
     * Returns false when any neighbour at getAllDirection indexes 0 to 4 (+x, -x, +y, -y, +z) is
     * already in the list. The point itself and its -z neighbour are not tested. Matching relies
     * on GridPoint3.equals comparing coordinates.
     */
    private static boolean checkSurroundingPoints(List<GridPoint3> allBranchRoot, GridPoint3 point) {
        for(int i = 0; i < 5; i++) {
            final GridPoint3 allDirection = getAllDirection(i);
            final GridPoint3 newPoint = new GridPoint3(point.x + allDirection.x, point.y + allDirection.y, point.z + allDirection.z);
            // neighbours lying in the main stem column are ignored
            if(newPoint.x == 0 && newPoint.z == 0) {
                continue;
            }
            if(allBranchRoot.contains(newPoint)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps 0 to 5 to the six axis unit vectors; any other index gives a zero vector. Each call
     * returns a new instance, so callers may change it.
     */
    public static GridPoint3 getAllDirection(int i) {
        GridPoint3 dir = new GridPoint3(0, 0, 0);
        switch (i) {
            case 0 -> {
                dir.x = 1;
                dir.y = 0;
                dir.z = 0;
            }
            case 1 -> {
                dir.x = -1;
                dir.y = 0;
                dir.z = 0;
            }
            case 2 -> {
                dir.x = 0;
                dir.y = 1;
                dir.z = 0;
            }
            case 3 -> {
                dir.x = 0;
                dir.y = -1;
                dir.z = 0;
            }
            case 4 -> {
                dir.x = 0;
                dir.y = 0;
                dir.z = 1;
            }
            case 5 -> {
                dir.x = 0;
                dir.y = 0;
                dir.z = -1;
            }
            default -> {
            }
        }
        return dir;
    }


    /**
     * Scaled entry point: the same dispatch as generateTree plus CHERRY_TREE, with size scaling
     * the chosen generator's random ranges. Unlisted types return null.
     */
    public static Map<String, IBlock> generateTreeSize(TreeType treeType, int x, int y, int z, float size) {
        return switch (treeType) {
            case CLASSIC_TREE -> generateClassicTreeSize(x, y, z, treeType, size);
            case TALL_TREE -> generateConiferousTreeSize(x, y, z, treeType, size);
            case TALL_SNOW_TREE -> generateConiferousTreeSize(x, y, z, treeType, size);
            case DESERT_TREE -> generateDesertTreeSize(x, y, z, treeType, size);
            case CACTUS -> generateCactusSize(x, y, z, size);
            case CHERRY_TREE -> generateCherryTreeSize(x, y, z, treeType, size);
            default -> null;
        };
    }

    /**
     * Conifer: a trunk, one leaf block on top, then leaf layers from crownStartY up to the trunk
     * top, with a ring count that shrinks at random.
     */
    public static Map<String, IBlock> generateConiferousTreeSize(int x, int y, int z, TreeType treeType, float size) {
        final Random random = new Random(GameFactory.getInstance().getNoiseManager().getTreeNoise(x, z));
        // At size 1 the trunk is 7 to 19 blocks. At size 0.5, a draw of 9 becomes (int) 4.5 = 4.
        final int treeTrunk = (int) ((random.nextInt(13) + 7) * size);
        final Map<String, IBlock> treeMap = new HashMap<>();

        for(int i = 0; i < treeTrunk && i + y < Chunk.HEIGHT && i + y >= 0; i++) {
            Utils.addToMap(treeMap, x, i + y, z, treeType.getWood());
        }

        // The top leaf sits directly above the last trunk level, at y + treeTrunk.
        Utils.addToMap(treeMap, x, treeTrunk + y, z, Utils.random(random, treeType.getLeaves()));

        int distance = 0;
        // nextInt(1) is always 0, so the starting width is 3 * size truncated, which is 3 at size
        // 1.
        int crownWidth = (int) ((random.nextInt(1) + 3) * size);
        // The crown begins at a half or a third of the trunk height. A trunk of 12 with divisor 3
        // gives 4, so the loop runs i = 0..7 and fills heights y+4 to y+11.
        final int crownStartY = treeTrunk / (random.nextInt(2) + 2);

        for(int i = 0; i < treeTrunk; i++) {
            if(i + crownStartY >= treeTrunk) {
                break;
            }
            // With probability crownWidth/8 the width drops by one, never below 1. A width of 3
            // therefore narrows with chance 3/8 per layer.
            if (random.nextInt(8) < crownWidth) {
                if (crownWidth > 1) {
                    crownWidth--;
                }
            }
            if (i == treeTrunk - 1) {
                crownWidth = 1;
            }
            if (i == treeTrunk - 2) {
                crownWidth = 2;
            }
            // The ring count is crownWidth or crownWidth + 1, e.g. 3 or 4 for width 3.
            final int actCrownWidth = crownWidth - random.nextInt(2) + 1;
            distance = 0;
            GridPoint3 pos = new GridPoint3(x, y + i + crownStartY, z);
            for (int j = 0; j < actCrownWidth; j++) {
                // From the third ring on, one ring in eight is skipped. The skip leaves distance
                // and pos unchanged, so the next ring takes the radius the skipped one would have
                // had.
                if (random.nextInt(8) == 0 && j > 1) {
                    continue;
                }
                distance++;
                // Each ring shifts pos one block toward -x, then walks distance steps along each
                // of Utils.getCrossDirection's four directions, placing a leaf at every visited
                // spot. pos is not reset between rings, so each ring starts where the previous
                // walk ended.
                pos.x--;
                for (int dir = 0; dir < 4; dir++) {
                    GridPoint2 point = Utils.getCrossDirection(dir);
                    for (int d = 0; d < distance; d++) {
                        pos.x += point.x;
                        pos.z += point.y;

                        final GridPoint3 next = new GridPoint3(pos.x, pos.y, pos.z);
                        // Out-of-range heights are skipped spot by spot, and one spot in four is
                        // left empty. Because || short-circuits, no random draw is taken for
                        // out-of-range spots.
                        if (next.y >= Chunk.HEIGHT || next.y < 0 || random.nextInt(4) == 0) {
                            continue;
                        }
                        Utils.addToMap(treeMap, next.x, next.y, next.z, Utils.random(random, treeType.getLeaves()));
                    }
                }
            }
        }
        return treeMap;
    }

    /**
     * Broad-leaf tree: a trunk of 3 to 9 blocks at size 1, then a crown starting right above the
     * trunk whose ring count falls by one per layer.
     */
    public static Map<String, IBlock> generateClassicTreeSize(int x, int y, int z, TreeType treeType, float size) {
        final Random random = new Random(GameFactory.getInstance().getNoiseManager().getTreeNoise(x, z));
        final int treeTrunk = (int) ((random.nextInt(7) + 3) * size);
        final Map<String, IBlock> treeMap = new HashMap<>();

        for(int i = 0; i < treeTrunk && i + y < Chunk.HEIGHT && i + y >= 0; i++) {
            Utils.addToMap(treeMap, x, i + y, z, treeType.getWood());
        }

        // Crown height is 4 to 7 at size 1. Width starts equal to it and is decremented before
        // each layer, so height 5 gives 4, 3, 2, 1 and 0 rings, and the top layer holds no leaves.
        final int crownHeight = (int) ((random.nextInt(4) + 4) * size);
        int crownWidth = crownHeight;
        for(int i = 0; i < crownHeight; i++) {
            crownWidth -= 1;
            int distance = 0;
            GridPoint3 pos = new GridPoint3(x, y + i + treeTrunk, z);
            for (int j = 0; j < crownWidth; j++) {
                // Here one ring in five from the third on is skipped, with the same radius
                // carry-over as in the conifer crown.
                if (random.nextInt(5) == 0 && j > 1) {
                    continue;
                }
                distance++;
                pos.x--;
                for (int dir = 0; dir < 4; dir++) {
                    GridPoint2 point = Utils.getCrossDirection(dir);
                    for (int d = 0; d < distance; d++) {
                        pos.x += point.x;
                        pos.z += point.y;

                        final GridPoint3 next = new GridPoint3(pos.x, pos.y, pos.z);
                        if (next.y >= Chunk.HEIGHT || next.y < 0 || random.nextInt(4) == 0) {
                            continue;
                        }
                        Utils.addToMap(treeMap, next.x, next.y, next.z, Utils.random(random, treeType.getLeaves()));
                    }
                }
            }
        }
        return treeMap;
    }

    /**
     * Desert tree: a trunk of 4 to 7 blocks at size 1, one slanted limb near the top, then a wide,
     * flat crown from createDesertCrownSize.
     */
    public static Map<String, IBlock> generateDesertTreeSize(int x, int y, int z, TreeType treeType, float size) {
        final Random random = new Random(GameFactory.getInstance().getNoiseManager().getTreeNoise(x, z));
        final int treeTrunk = (int) ((random.nextInt(4) + 4) * size);
        final Map<String, IBlock> treeMap = new HashMap<>();
        GridPoint2 branchEnd = null;

        for(int i = 0; i < treeTrunk && i + y < Chunk.HEIGHT && i + y >= 0; i++) {
            Utils.addToMap(treeMap, x, i + y, z, treeType.getWood());
        }

        // The limb starts 3 to 5 levels below the trunk top. With trunk 4 and a draw of 2 that is
        // -1, and with y = 0 the limb loop condition fails at once, so no limb is placed.
        final int branchStart = treeTrunk - random.nextInt(3) - 3;
        final GridPoint2 direction =  Utils.getDirection(random.nextInt(4));
        // direction is advanced every level, so this copy keeps the original step. The limb sits
        // 1, 2, 3 and more steps out on successive levels.
        final GridPoint2 tmpDirection = new GridPoint2(direction);
        for(int i = branchStart; i < treeTrunk && i + y < Chunk.HEIGHT && i + y >= 0; i++) {
            branchEnd = new GridPoint2(x + direction.x, z + direction.y);
            Utils.addToMap(treeMap, x + direction.x, i + y, z + direction.y, treeType.getWood());
            direction.x += tmpDirection.x;
            direction.y += tmpDirection.y;
        }
        // The crown goes into the same map, starting at y + treeTrunk.
        createDesertCrownSize(x, y, z, treeTrunk, treeMap, treeType, size);
        return treeMap;
    }

    private static void createDesertCrownSize(int x, int y, int z, int treeTrunk, Map<String, IBlock> treeMap, TreeType treeType, float size) {
        // This Random is re-seeded from the same noise value, so the crown's draws restart the
        // sequence the trunk used instead of continuing it.
        final Random random = new Random(GameFactory.getInstance().getNoiseManager().getTreeNoise(x, z));
        // Height is 2 or 3 and width 6 or 7 at size 1. Each layer first loses 0 to 2 rings, so
        // width 6 can reach 0 by the third layer. No rings are skipped here, and one leaf in three
        // is left out.
        final int crownHeight = (int) ((random.nextInt(2) + 2) * size);
        int crownWidth = (int) ((random.nextInt(2) + 6) * size);
        for(int i = 0; i < crownHeight; i++) {
            crownWidth -= random.nextInt(3);
            int distance = 0;
            GridPoint3 pos = new GridPoint3(x, y + i + treeTrunk, z);
            for (int j = 0; j < crownWidth; j++) {
                distance++;
                pos.x--;
                for (int dir = 0; dir < 4; dir++) {
                    GridPoint2 point = Utils.getCrossDirection(dir);
                    for (int d = 0; d < distance; d++) {
                        pos.x += point.x;
                        pos.z += point.y;

                        final GridPoint3 next = new GridPoint3(pos.x, pos.y, pos.z);
                        if (next.y >= Chunk.HEIGHT || next.y < 0 || random.nextInt(3) == 0) {
                            continue;
                        }
                        Utils.addToMap(treeMap, next.x, next.y, next.z, Utils.random(random, treeType.getLeaves()));
                    }
                }
            }
        }
    }

    /**
     * Cherry tree: a trunk of 3 to 5 blocks at size 1, with a crown whose lowest layer starts two
     * levels below the trunk top.
     */
    public static Map<String, IBlock> generateCherryTreeSize(int x, int y, int z, TreeType treeType, float size) {
        final Random random = new Random(GameFactory.getInstance().getNoiseManager().getTreeNoise(x, z));
        final int treeTrunk = (int) ((random.nextInt(3) + 3) * size);
        final Map<String, IBlock> treeMap = new HashMap<>();

        for(int i = 0; i < treeTrunk && i + y < Chunk.HEIGHT && i + y >= 0; i++) {
            Utils.addToMap(treeMap, x, i + y, z, treeType.getWood());
        }
        createCherryCrownSize(x, y, z, treeTrunk, treeMap, treeType, size);
        return treeMap;
    }

    private static void createCherryCrownSize(int x, int y, int z, int treeTrunk, Map<String, IBlock> treeMap, TreeType treeType, float size) {
        // As in the desert crown, re-seeding restarts the draws from the trunk's seed.
        final Random random = new Random(GameFactory.getInstance().getNoiseManager().getTreeNoise(x, z));
        // Height and width are each 3 or 4 at size 1. The width falls by 0 or 1 per layer, and one
        // leaf in three is left out.
        final int crownHeight = (int) ((random.nextInt(2) + 3) * size);
        int crownWidth = (int) ((random.nextInt(2) + 3) * size);
        for(int i = 0; i < crownHeight; i++) {
            crownWidth -= random.nextInt(2);
            int distance = 0;
            // The - 2 lowers the crown so its first two layers share heights with the top trunk
            // blocks; a trunk of 3 at base y puts layer 0 at y + 1.
            GridPoint3 pos = new GridPoint3(x, y + i + treeTrunk - 2, z);
            for (int j = 0; j < crownWidth; j++) {
                distance++;
                pos.x--;
                for (int dir = 0; dir < 4; dir++) {
                    GridPoint2 point = Utils.getCrossDirection(dir);
                    for (int d = 0; d < distance; d++) {
                        pos.x += point.x;
                        pos.z += point.y;

                        final GridPoint3 next = new GridPoint3(pos.x, pos.y, pos.z);
                        if (next.y >= Chunk.HEIGHT || next.y < 0 || random.nextInt(3) == 0) {
                            continue;
                        }
                        Utils.addToMap(treeMap, next.x, next.y, next.z, Utils.random(random, treeType.getLeaves()));
                    }
                }
            }
        }
    }

    /**
     * Scaled cactus, with the same plan, check and placement steps as generateCactus; size widens
     * the height and branch-length ranges.
     */
    private static Map<String, IBlock> generateCactusSize(int x, int y, int z, float size) {
        final Random random = new Random(GameFactory.getInstance().getNoiseManager().getTreeNoise(x, z));

        final Map<String, IBlock> cactusMap = new HashMap<>();
        // Random.nextInt(origin, bound) throws IllegalArgumentException unless bound exceeds
        // origin, so (int)(10 * size) must be above 3, which holds for size 0.4 and up. At size 1
        // the height is 3 to 9.
        final int cactusHeight = random.nextInt(MIN_CACTUS_SIZE, (int)(10 * size));

        for(int i = 0; i < cactusHeight && i + y < Chunk.HEIGHT && i + y >= 0; i++) {
            Utils.addToMap(cactusMap, x, i + y, z, BlockAndItemRegister.getInstance().getBlockByClass(CactusVBlock.class));
        }

        final List<GridPoint3> allBranch = new ArrayList<>();
        final List<GridPoint3> horizontalRLBranch = new ArrayList<>();
        final List<GridPoint3> horizontalFBBranch = new ArrayList<>();
        final List<GridPoint3> verticalBranch = new ArrayList<>();

        final int numOfBranch = random.nextInt(MAX_BRANCHE_COUNT);
        for(int i = 0; i < numOfBranch; i++) {
            final List<GridPoint3> newBranch = new ArrayList<>();
            boolean add = true;

            // The start is drawn from [2, max(3, cactusHeight / 2)). Heights up to 7 always give
            // 2; heights 8 and 9 give 2 or 3.
            final int branchStartHeight = random.nextInt(MIN_BRANCH_POS, Math.max(MIN_CACTUS_SIZE, cactusHeight / 2));
            final GridPoint2 direction =  Utils.getDirection(i);
            GridPoint3 branchHPoint = new GridPoint3(direction.x, branchStartHeight, direction.y);
            if(checkSurroundingPoints(allBranch, branchHPoint)) {
                newBranch.add(branchHPoint);
                if(direction.y == 0) {
                    horizontalRLBranch.add(branchHPoint);
                } else {
                    horizontalFBBranch.add(branchHPoint);
                }
                // Always 1 at size 1, since that is nextInt(1, 2); at size 2 it is 1 to 3.
                int branchHorizontalLength = random.nextInt(1, Math.max(2, (int)(2 * size)));
                // Yields 2 to cactusHeight - start + 1. For example, height 9 with start 3 gives 2
                // to 7, so 1 to 6 blocks rise above the branch end.
                int branchVerticalLength = random.nextInt(Math.max(1, (cactusHeight - branchStartHeight))) + 2;

                for(int j = 0; j < branchHorizontalLength; j++) {
                    branchHPoint = new GridPoint3(branchHPoint.x + direction.x, branchHPoint.y, branchHPoint.z + direction.y);
                    if(!checkSurroundingPoints(allBranch, branchHPoint)) {
                        add = false;
                        break;
                    }
                    newBranch.add(branchHPoint);
                    if(direction.y == 0) {
                        horizontalRLBranch.add(branchHPoint);
                    } else {
                        horizontalFBBranch.add(branchHPoint);
                    }
                }

                for(int j = 1; j < branchVerticalLength; j++) {
                    final GridPoint3 branchVPoint = new GridPoint3(branchHPoint.x, branchHPoint.y + j, branchHPoint.z);
                    if(!checkSurroundingPoints(allBranch, branchVPoint)) {
                        break;
                    }
                    newBranch.add(branchVPoint);
                    verticalBranch.add(branchVPoint);
                }

                if(add) {
                    allBranch.addAll(newBranch);
                }
            }
        }

        for(GridPoint3 point : horizontalRLBranch) {
            Utils.addToMap(cactusMap, point.x + x, point.y + y, point.z + z, BlockAndItemRegister.getInstance().getBlockByClass(CactusHRLBlock.class));
        }

        for(GridPoint3 point : horizontalFBBranch) {
            Utils.addToMap(cactusMap, point.x + x, point.y + y, point.z + z, BlockAndItemRegister.getInstance().getBlockByClass(CactusHFBBlock.class));
        }

        for(GridPoint3 point : verticalBranch) {
            Utils.addToMap(cactusMap, point.x + x, point.y + y, point.z + z, BlockAndItemRegister.getInstance().getBlockByClass(CactusVBlock.class));
        }

        return cactusMap;
    }
}

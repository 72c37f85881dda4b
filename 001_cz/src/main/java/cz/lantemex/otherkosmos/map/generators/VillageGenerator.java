/*
 * Places villages while chunks are generated, and each chunk column is a candidate centre. A
 * centre is accepted only where building noise peaks locally on dry, fairly flat land with free
 * room in the structure registry. Planned buildings are then nudged around their plan positions so
 * they avoid water, steep ground and each other. At least three must be built before roads are
 * laid and the village is registered. Everything is written as blocks keyed "x_y_z" into chunks
 * from the chunk manager, and the road layout is seeded from the village coordinates so it is the
 * same every time.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.structures.GeneratedStructureRegistry;
import cz.lantemex.otherkosmos.map.structures.StructureEntrance;
import cz.lantemex.otherkosmos.map.structures.village.PathGenerator;
import cz.lantemex.otherkosmos.map.structures.village.Village;
import cz.lantemex.otherkosmos.map.structures.village.VillagePlan;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class VillageGenerator implements Generator {
    /**
     * Assigned through setGeneratorID and copied into each chunk's lastGeneratorID once generate
     * has scanned it.
     */
    private int generatorID;
    /**
     * Serves twice: as the radius of the noise-maximum scan around a candidate centre, and as the
     * square footprint checked and registered for the whole village.
     */
    private static final int SPACE_BETWEEN_VILLAGES = 100;
    /**
     * Building noise at a column must be at least this value before any of the costlier checks
     * run.
     */
    private static final int VILLAGE_NOISE_THRESHOLD = 3750;
    private static final int WATER_LEVEL = World.WATER_LEVEL;
    /**
     * Largest height difference allowed between the centre surface and each of the four diagonal
     * probes VILLAGE_SLOPE_CHECK_RADIUS blocks away.
     */
    private static final int MAX_VILLAGE_SLOPE = 25;
    private static final int MAX_VILLAGE_ELEVATION = 100;
    private static final int VILLAGE_SLOPE_CHECK_RADIUS = 20;
    private static final int MIN_VILLAGE_STRUCTURES = 3;
    /**
     * With step 2 and radius 8, repositioning tries square rings of radius 0, 2, 4, 6 and 8 around
     * the planned spot.
     */
    private static final int BUILDING_REPOSITION_STEP = 2;
    private static final int BUILDING_REPOSITION_RADIUS = 8;
    /**
     * The exit road loop relies on this value: with 2 roads and a direction step of 2, the exits
     * always leave from opposite sides.
     */
    private static final int VILLAGE_EXIT_ROADS = 2;
    private static final int EXIT_ROAD_OUTSIDE_MIN = 4;
    private static final int EXIT_ROAD_OUTSIDE_MAX = 8;
    /**
     * The trunk half length is the base plus 0 to 5, so each axis road runs 34 to 39 blocks each
     * way from the centre.
     */
    private static final int MAIN_ROAD_HALF_LENGTH_BASE = 34;
    private static final int MAIN_ROAD_HALF_LENGTH_VARIATION = 5;
    /**
     * Counts only villages that passed the minimum-structure check and were registered.
     */
    private int numOfGeneratedVillages = 0;

    /**
     * One building chosen for a village: where it will be built (surface height included), the
     * plan position it was moved from, and its entrances already computed at the chosen spot.
     */
    private static class PlacedEntry {
        final cz.lantemex.otherkosmos.map.structures.Structure structure;
        final int worldX;
        final int worldY;
        final int worldZ;
        final int plannedWorldX;
        final int plannedWorldZ;
        final List<StructureEntrance> entrances;

        PlacedEntry(cz.lantemex.otherkosmos.map.structures.Structure s, int wx, int wy, int wz, int plannedWorldX, int plannedWorldZ, List<StructureEntrance> entrances) {
            this.structure = s;
            this.worldX = wx;
            this.worldY = wy;
            this.worldZ = wz;
            this.plannedWorldX = plannedWorldX;
            this.plannedWorldZ = plannedWorldZ;
            this.entrances = entrances;
        }
    }

    /**
     * One road attachment point in world x/z, usually the block just outside a building's
     * entrance.
     */
    private static class RoadNode {
        final int x;
        final int z;

        RoadNode(int x, int z) {
            this.x = x;
            this.z = z;
        }
    }

    /**
     * Padded rectangle used only within one village attempt, so that two of its own buildings keep
     * at least 4 blocks clear on each side before anything is registered globally.
     */
    private static class LocalReservation {
        final int minX;
        final int maxX;
        final int minZ;
        final int maxZ;

        /**
         * Bounds are inclusive; for example, width 10 centred at x=0 gives halfW 9, so minX -9 and
         * maxX 9.
         */
        LocalReservation(int centerX, int centerZ, int width, int depth) {
            // Footprint padded by 4 blocks on every side
            int halfW = width / 2 + 4;
            int halfD = depth / 2 + 4;
            this.minX = centerX - halfW;
            this.maxX = centerX + halfW;
            this.minZ = centerZ - halfD;
            this.maxZ = centerZ + halfD;
        }

        /**
         * Inclusive overlap test on both axes, so rectangles that only share an edge still count
         * as intersecting.
         */
        boolean intersects(LocalReservation other) {
            return this.maxX >= other.minX
                    && this.minX <= other.maxX
                    && this.maxZ >= other.minZ
                    && this.minZ <= other.maxZ;
        }
    }

    @Override
    public void generate(int chunkX, int chunkZ) {
        if (!ProceduralSettings.isBuildings()) return;

        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);
        if (chunk == null) return;

        Vector2 worldPos = new Vector2();
        for (int localX = 0; localX < Chunk.WIDTH; localX++) {
            for (int localZ = 0; localZ < Chunk.WIDTH; localZ++) {
                // Local column offsets plus the chunk's world origin give world x and z; the
                // vector's y holds world z.
                worldPos.set(localX, localZ).add(chunk.getWorldPosition().x, chunk.getWorldPosition().z);
                tryGenerateVillage((int) worldPos.x, (int) worldPos.y);
            }
        }

        // Set only after every column has been tried, and not set at all on the early returns
        // above.
        chunk.lastGeneratorID = getGeneratorID();
    }

    /**
     * Runs the checks from cheapest to most expensive, plans the buildings, and only writes blocks
     * once at least MIN_VILLAGE_STRUCTURES buildings have a valid spot.
     */
    private void tryGenerateVillage(int x, int z) {
        int noise = GameFactory.getInstance().getNoiseManager().getBuildingsNoise(x, z);
        if (noise < VILLAGE_NOISE_THRESHOLD) return;

        boolean isBigger = false;
        // Local-maximum test: noise is sampled on a 4-block grid within ±100 blocks (51 × 51
        // samples), and the candidate loses if any sample is strictly greater. Equal values don't
        // disqualify it.
        for (int offsetX = -SPACE_BETWEEN_VILLAGES; offsetX <= SPACE_BETWEEN_VILLAGES; offsetX += 4) {
            for (int offsetZ = -SPACE_BETWEEN_VILLAGES; offsetZ <= SPACE_BETWEEN_VILLAGES; offsetZ += 4) {
                if (GameFactory.getInstance().getNoiseManager().getBuildingsNoise(x + offsetX, z + offsetZ) > noise) {
                    isBigger = true;
                    break;
                }
            }
            if (isBigger) break;
        }
        if (isBigger) return;

        // findSurface returns -1 both when no ground is found and when the ground is at or below
        // water level.
        int centerY = findSurface(x, z);
        if (centerY < 0 || centerY <= WATER_LEVEL) return;
        if (centerY > WATER_LEVEL + MAX_VILLAGE_ELEVATION) return;

        // Four diagonal probes at (±20, ±20) must all be dry land within MAX_VILLAGE_SLOPE of the
        // centre height; for example, centre 80 with a probe at 106 fails.
        int[] checkDx = {VILLAGE_SLOPE_CHECK_RADIUS, -VILLAGE_SLOPE_CHECK_RADIUS, VILLAGE_SLOPE_CHECK_RADIUS, -VILLAGE_SLOPE_CHECK_RADIUS};
        int[] checkDz = {VILLAGE_SLOPE_CHECK_RADIUS, VILLAGE_SLOPE_CHECK_RADIUS, -VILLAGE_SLOPE_CHECK_RADIUS, -VILLAGE_SLOPE_CHECK_RADIUS};
        for (int checkIndex = 0; checkIndex < checkDx.length; checkIndex++) {
            int cy = findSurface(x + checkDx[checkIndex], z + checkDz[checkIndex]);
            if (cy < 0 || cy <= WATER_LEVEL) return;
            if (Math.abs(cy - centerY) > MAX_VILLAGE_SLOPE) return;
        }

        // The whole village needs a free 100 × 100 area in the global registry before planning
        // starts.
        int villageFootprint = SPACE_BETWEEN_VILLAGES;
        if (!GeneratedStructureRegistry.getInstance().canPlace(x, z, villageFootprint, villageFootprint)) return;

        Village village = VillagePlan.createPlan(x, z);
        List<PlacedEntry> plannedBuildings = new ArrayList<>();
        List<LocalReservation> localReservations = new ArrayList<>();

        // Entries are planned in plan order, and each accepted building reserves padded space that
        // constrains every later entry. Entries with no valid spot are dropped.
        for (Village.VillageEntry entry : village.getEntries()) {
            PlacedEntry placed = planBuildingWithReposition(x, z, entry, localReservations);
            if (placed == null) continue;
            plannedBuildings.add(placed);
            localReservations.add(new LocalReservation(placed.worldX, placed.worldZ, placed.structure.getWidth(), placed.structure.getDepth()));
        }

        // Nothing is written to the world if too few buildings could be planned.
        if (plannedBuildings.size() < MIN_VILLAGE_STRUCTURES) return;

        int placedCount = 0;
        List<PlacedEntry> placedBuildings = new ArrayList<>();
        // Each building is generated, then registered, then written. A building whose generated
        // map is empty or whose registry claim fails is skipped without writing any blocks.
        for (PlacedEntry pe : plannedBuildings) {
            Map<String, IBlock> generatedBlocks = pe.structure.generate(pe.worldX, pe.worldY, pe.worldZ);
            if (generatedBlocks.isEmpty()) continue;
            if (!GeneratedStructureRegistry.getInstance().tryRegister(pe.worldX, pe.worldZ, pe.structure)) continue;

            // Filling the ground under the footprint before placing blocks keeps the building from
            // resting on air or water on uneven ground.
            fillTerrainUnderFootprint(pe.worldX, pe.worldY, pe.worldZ, pe.structure.getWidth(), pe.structure.getDepth());
            placeBlocks(generatedBlocks);
            placedBuildings.add(pe);
            placedCount++;
        }

        // Buildings already written stay in the world even when fewer than three succeed; only the
        // roads and the village registration depend on this count.
        if (placedCount >= MIN_VILLAGE_STRUCTURES) {
            Map<String, IBlock> roadBlocks = generateRoadNetwork(x, z, placedBuildings);
            placeBlocks(roadBlocks);
            GeneratedStructureRegistry.getInstance().register(x, z, villageFootprint, villageFootprint, "Village");
            numOfGeneratedVillages++;
        }
    }

    /**
     * Probes the four points one block beyond each footprint corner. No corner may be more than 2
     * above the base or more than 12 below it; for example, base 70 rejects a corner at 73 or at
     * 57.
     */
    private boolean isBuildingSlopeOk(int x, int z, int width, int depth, int centerY) {
        int hw = width / 2 + 1;
        int hd = depth / 2 + 1;
        int[] dxs = {hw, -hw, hw, -hw};
        int[] dzs = {hd, hd, -hd, -hd};
        for (int i = 0; i < dxs.length; i++) {
            int cornerY = findSurface(x + dxs[i], z + dzs[i]);
            if (cornerY < 0) return false;
            if (cornerY > centerY + 2) return false;
            if (centerY - cornerY > 12) return false;
        }
        return true;
    }

    /**
     * Checks every column from -width/2 to +width/2 (an even width of 6 gives 7 columns, -3..3)
     * and fails on the first one without dry ground above water.
     */
    private boolean isFootprintAboveWater(int centerX, int centerZ, int width, int depth) {
        int halfW = width / 2;
        int halfD = depth / 2;
        for (int dx = -halfW; dx <= halfW; dx++) {
            for (int dz = -halfD; dz <= halfD; dz++) {
                int y = findSurface(centerX + dx, centerZ + dz);
                if (y < 0 || y <= WATER_LEVEL) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Linear check against every reservation already made in this village attempt.
     */
    private boolean canPlaceInLocalReservations(LocalReservation candidate, List<LocalReservation> reservations) {
        for (LocalReservation reservation : reservations) {
            if (candidate.intersects(reservation)) return false;
        }
        return true;
    }

    /**
     * Searches outward from the plan position in square rings and returns the first spot that
     * passes every check. The result keeps the original plan position, and null means nothing
     * within BUILDING_REPOSITION_RADIUS worked.
     */
    private PlacedEntry planBuildingWithReposition(int villageX, int villageZ, Village.VillageEntry entry, List<LocalReservation> localReservations) {
        int plannedWorldX = villageX + entry.worldX;
        int plannedWorldZ = villageZ + entry.worldZ;
        cz.lantemex.otherkosmos.map.structures.Structure structure = entry.structure;

        if (entry.worldX == 0 && entry.worldZ == 0) {
            // Keep center placement center-aligned (village origin is the desired exact center).
            return tryPlanSinglePosition(plannedWorldX, plannedWorldZ, plannedWorldX, plannedWorldZ, structure, localReservations);
        }

        // Radius 0 is the plan position itself. Each larger radius only visits the ring's
        // perimeter, because the inner points were covered by smaller radii.
        for (int radius = 0; radius <= BUILDING_REPOSITION_RADIUS; radius += BUILDING_REPOSITION_STEP) {
            if (radius == 0) {
                PlacedEntry atCenter = tryPlanSinglePosition(plannedWorldX, plannedWorldZ, plannedWorldX, plannedWorldZ, structure, localReservations);
                if (atCenter != null) return atCenter;
                continue;
            }

            // The top and bottom rows include the ring's corners; for example, radius 2 tries dx =
            // -2, 0 and 2 at both z - 2 and z + 2.
            for (int dx = -radius; dx <= radius; dx += BUILDING_REPOSITION_STEP) {
                PlacedEntry top = tryPlanSinglePosition(plannedWorldX + dx, plannedWorldZ - radius, plannedWorldX, plannedWorldZ, structure, localReservations);
                if (top != null) return top;
                PlacedEntry bottom = tryPlanSinglePosition(plannedWorldX + dx, plannedWorldZ + radius, plannedWorldX, plannedWorldZ, structure, localReservations);
                if (bottom != null) return bottom;
            }
            // The left and right columns leave out the corners already tried above, so radius 2
            // adds only (x - 2, z) and (x + 2, z), for 8 positions in all.
            for (int dz = -radius + BUILDING_REPOSITION_STEP; dz <= radius - BUILDING_REPOSITION_STEP; dz += BUILDING_REPOSITION_STEP) {
                PlacedEntry left = tryPlanSinglePosition(plannedWorldX - radius, plannedWorldZ + dz, plannedWorldX, plannedWorldZ, structure, localReservations);
                if (left != null) return left;
                PlacedEntry right = tryPlanSinglePosition(plannedWorldX + radius, plannedWorldZ + dz, plannedWorldX, plannedWorldZ, structure, localReservations);
                if (right != null) return right;
            }
        }

        return null;
    }

    /**
     * Tests one candidate centre. The order of checks matters because the surface height found
     * first becomes the building's base Y for the slope check, the structure's own check and the
     * entrance positions.
     */
    private PlacedEntry tryPlanSinglePosition(int worldX, int worldZ, int plannedWorldX, int plannedWorldZ, cz.lantemex.otherkosmos.map.structures.Structure structure, List<LocalReservation> localReservations) {
        int worldY = findSurface(worldX, worldZ);
        if (worldY < 0 || worldY <= WATER_LEVEL) return null;

        if (!isFootprintAboveWater(worldX, worldZ, structure.getWidth(), structure.getDepth())) return null;

        if (!isBuildingSlopeOk(worldX, worldZ, structure.getWidth(), structure.getDepth(), worldY)) return null;

        // The structure's own rule comes first, then the global registry, and the local
        // reservations last.
        if (!structure.canGenerate(worldX, worldY, worldZ)) return null;
        if (!GeneratedStructureRegistry.getInstance().canPlace(worldX, worldZ, structure.getWidth(), structure.getDepth())) return null;

        LocalReservation candidate = new LocalReservation(worldX, worldZ, structure.getWidth(), structure.getDepth());
        if (!canPlaceInLocalReservations(candidate, localReservations)) return null;

        // Entrances are taken at the final position so the road anchors computed later match the
        // placed building.
        List<StructureEntrance> entrances = structure.getEntrances(worldX, worldY, worldZ);
        return new PlacedEntry(structure, worldX, worldY, worldZ, plannedWorldX, plannedWorldZ, entrances);
    }

    /**
     * Writes a map keyed "x_y_z" into loaded chunks. Entries outside the chunk height range, in
     * unloaded chunks, or with null blocks are silently skipped.
     */
    private void placeBlocks(Map<String, IBlock> blocks) {
        for (Map.Entry<String, IBlock> entry : blocks.entrySet()) {
            // Splitting on underscores keeps a minus sign with its number, so a key like
            // "-5_64_-3" parses to -5, 64 and -3.
            String[] parts = entry.getKey().split("_");
            int wx = Integer.parseInt(parts[0]);
            int wy = Integer.parseInt(parts[1]);
            int wz = Integer.parseInt(parts[2]);

            if (wy < 0 || wy >= Chunk.HEIGHT) continue;

            // Float division plus floor picks the chunk for negative coordinates too; with a chunk
            // width of 16, wx = -5 gives chunk -1, and the line below gives local x 11.
            Chunk ch = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(MathUtils.floor(wx / (float) Chunk.WIDTH), MathUtils.floor(wz / (float) Chunk.WIDTH));
            if (ch == null) continue;

            IBlock block = entry.getValue();
            if (block == null) continue;

            // Ensure correct local coordinates for negative world coords
            int lx = ((wx % Chunk.WIDTH) + Chunk.WIDTH) % Chunk.WIDTH;
            int lz = ((wz % Chunk.WIDTH) + Chunk.WIDTH) % Chunk.WIDTH;
            ch.setBlock(lx, wy, lz, block);
        }
    }

    /**
     * Lays a cross of width-2 trunk roads through the village centre, links one width-1 road to
     * each building, and adds two exit roads. Every segment has blocks inside building footprints
     * removed, and later segments overwrite earlier blocks at the same key.
     */
    private Map<String, IBlock> generateRoadNetwork(int villageX, int villageZ, List<PlacedEntry> placedBuildings) {
        Map<String, IBlock> roadBlocks = new HashMap<>();
        if (placedBuildings.isEmpty()) return roadBlocks;

        List<RoadNode> nodes = collectRoadNodes(villageX, villageZ, placedBuildings);
        if (nodes.isEmpty()) return roadBlocks;

        // Seeded only from the village coordinates, so the same village always gets the same trunk
        // length.
        Random random = new Random(((long) villageX * 73856093L) ^ ((long) villageZ * 19349663L));
        int trunkHalfLength = MAIN_ROAD_HALF_LENGTH_BASE + random.nextInt(MAIN_ROAD_HALF_LENGTH_VARIATION + 1);
        trunkHalfLength = Math.max(10, trunkHalfLength);
        int minX = villageX - trunkHalfLength;
        int maxX = villageX + trunkHalfLength;
        int minZ = villageZ - trunkHalfLength;
        int maxZ = villageZ + trunkHalfLength;

        // Build a local horizontal and vertical axis from village origin.
        addRoadSegment(roadBlocks, minX, villageZ, maxX, villageZ, 2, placedBuildings);
        addRoadSegment(roadBlocks, villageX, minZ, villageX, maxZ, 2, placedBuildings);

        // Auto-connect each node using strict horizontal/vertical routing (L-shaped links).
        for (RoadNode node : nodes) {
            int dx = Math.abs(node.x - villageX);
            int dz = Math.abs(node.z - villageZ);

            // Link to the vertical axis when the node is no farther from it than from the horizontal one.
            if (dx <= dz) {
                int targetX = villageX;
                // When the node's z lies within the trunk, the target shares that z and the link
                // is one straight segment; only nodes beyond a trunk end get clamped to it and
                // routed as an L.
                int targetZ = clamp(node.z, minZ, maxZ);
                addOrthogonalRoad(roadBlocks, node.x, node.z, targetX, targetZ, 1, placedBuildings);
            } else {
                int targetX = clamp(node.x, minX, maxX);
                int targetZ = villageZ;
                addOrthogonalRoad(roadBlocks, node.x, node.z, targetX, targetZ, 1, placedBuildings);
            }
        }

        // Exits continue outward from the trunk ends, using their own seed.
        addExitRoads(roadBlocks, villageX, villageZ, minX, maxX, minZ, maxZ, placedBuildings);

        return roadBlocks;
    }

    /**
     * Gives one road node per building, deduplicated so that buildings with the same anchor share
     * a node.
     */
    private List<RoadNode> collectRoadNodes(int villageX, int villageZ, List<PlacedEntry> placedBuildings) {
        List<RoadNode> nodes = new ArrayList<>();
        Set<String> visited = new HashSet<>();

        for (PlacedEntry building : placedBuildings) {
            // Uses the entrance whose outside point is nearest the village centre; buildings
            // without entrances fall back to the side of their footprint that faces the centre.
            StructureEntrance entrance = findClosestEntrance(building.entrances, building, villageX, villageZ);
            int[] anchor = entrance != null
                    ? getOutsidePointInFrontOfEntrance(building, entrance)
                    : getFallbackOutsidePoint(building, villageX, villageZ);
            addUniqueRoadNode(nodes, visited, anchor[0], anchor[1]);
        }

        if (nodes.isEmpty()) {
            addUniqueRoadNode(nodes, visited, villageX, villageZ);
        }
        return nodes;
    }

    /**
     * The "x_z" key lets visited reject a duplicate before a second node object is created.
     */
    private void addUniqueRoadNode(List<RoadNode> nodes, Set<String> visited, int x, int z) {
        String key = x + "_" + z;
        if (visited.add(key)) {
            nodes.add(new RoadNode(x, z));
        }
    }

    /**
     * Picks a point one block outside the footprint on the side facing the target. The axis with
     * the larger offset wins, and ties go to the x side.
     */
    private int[] getFallbackOutsidePoint(PlacedEntry building, int towardX, int towardZ) {
        int width = building.structure.getWidth();
        int depth = building.structure.getDepth();

        // The footprint spans width blocks with the extra block on the negative side for even
        // widths: width 5 covers -2..+2 and width 6 covers -3..+2.
        int minX = building.worldX - width / 2;
        int maxX = building.worldX + (width - 1 - width / 2);
        int minZ = building.worldZ - depth / 2;
        int maxZ = building.worldZ + (depth - 1 - depth / 2);

        int dx = towardX - building.worldX;
        int dz = towardZ - building.worldZ;

        if (Math.abs(dx) >= Math.abs(dz)) {
            int x = dx <= 0 ? minX - 1 : maxX + 1;
            // Clamping keeps the point alongside the footprint; for example, a target far to the
            // north-west of a wide building gives the point just past minX at the target's z, if
            // that z lies within the building.
            int z = clamp(towardZ, minZ, maxZ);
            return new int[] {x, z};
        }

        int z = dz <= 0 ? minZ - 1 : maxZ + 1;
        int x = clamp(towardX, minX, maxX);
        return new int[] {x, z};
    }

    /**
     * Zero-length requests are ignored, and PathGenerator output is filtered against the building
     * footprints before it is merged in.
     */
    private void addRoadSegment(Map<String, IBlock> roadBlocks, int fromX, int fromZ, int toX, int toZ, int width, List<PlacedEntry> placedBuildings) {
        if (fromX == toX && fromZ == toZ) return;
        Map<String, IBlock> segment = PathGenerator.generatePath(fromX, fromZ, toX, toZ, width);
        segment = filterPathBlocksAgainstPlannedBuildings(segment, placedBuildings);
        roadBlocks.putAll(segment);
    }

    /**
     * Straight segments are passed through as they are; otherwise the route goes through a corner
     * point so both legs stay axis-aligned.
     */
    private void addOrthogonalRoad(Map<String, IBlock> roadBlocks, int fromX, int fromZ, int toX, int toZ, int width, List<PlacedEntry> placedBuildings) {
        if (fromX == toX || fromZ == toZ) {
            addRoadSegment(roadBlocks, fromX, fromZ, toX, toZ, width, placedBuildings);
            return;
        }

        // Going along x first puts the corner at (toX, fromZ); otherwise it is at (fromX, toZ).
        boolean xFirst = shouldRouteXFirst(fromX, fromZ, toX, toZ);
        int midX = xFirst ? toX : fromX;
        int midZ = xFirst ? fromZ : toZ;

        addRoadSegment(roadBlocks, fromX, fromZ, midX, midZ, width, placedBuildings);
        addRoadSegment(roadBlocks, midX, midZ, toX, toZ, width, placedBuildings);
    }

    /**
     * The longer axis is travelled first. Only equal offsets fall to the hash, whose lowest bit
     * makes the choice depend on the endpoints alone.
     */
    private boolean shouldRouteXFirst(int fromX, int fromZ, int toX, int toZ) {
        int dx = Math.abs(fromX - toX);
        int dz = Math.abs(fromZ - toZ);
        if (dx != dz) return dx >= dz;

        // The last multiplier is beyond int range, so it needs the long literal; every product is
        // done in long arithmetic.
        long hash = ((long) fromX * 73856093L) ^ ((long) fromZ * 19349663L) ^ ((long) toX * 83492791L) ^ ((long) toZ * 2971215073L);
        return (hash & 1L) == 0L;
    }

    /**
     * Adds straight width-2 roads running outward from the ends of the trunk so the village
     * connects to its surroundings.
     */
    private void addExitRoads(Map<String, IBlock> roadBlocks, int villageX, int villageZ, int minX, int maxX, int minZ, int maxZ, List<PlacedEntry> placedBuildings) {
        // Uses a different seed formula from the trunk length, so the exit layout doesn't simply
        // follow that value.
        Random random = new Random(((long) villageX * 83492791L) ^ ((long) villageZ * 2971215073L));
        int startDir = random.nextInt(4);

        for (int i = 0; i < VILLAGE_EXIT_ROADS; i++) {
            // Adding 2 per road gives opposite directions: startDir 3 (west) yields west and then
            // east (1).
            int direction = (startDir + i * 2) % 4;
            // Each exit extends 4 to 8 blocks beyond the trunk end, chosen independently per road.
            int outsideDistance = EXIT_ROAD_OUTSIDE_MIN + random.nextInt(EXIT_ROAD_OUTSIDE_MAX - EXIT_ROAD_OUTSIDE_MIN + 1);

            int fromX;
            int fromZ;
            int toX;
            int toZ;

            switch (direction) {
                case 0: // North
                    fromX = villageX;
                    fromZ = minZ;
                    toX = villageX;
                    toZ = minZ - outsideDistance;
                    break;
                case 1: // East
                    fromX = maxX;
                    fromZ = villageZ;
                    toX = maxX + outsideDistance;
                    toZ = villageZ;
                    break;
                case 2: // South
                    fromX = villageX;
                    fromZ = maxZ;
                    toX = villageX;
                    toZ = maxZ + outsideDistance;
                    break;
                default: // West
                    fromX = minX;
                    fromZ = villageZ;
                    toX = minX - outsideDistance;
                    toZ = villageZ;
                    break;
            }

            addRoadSegment(roadBlocks, fromX, fromZ, toX, toZ, 2, placedBuildings);
        }
    }

    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Drops any path block whose x/z falls inside a building footprint, at any height. Keys that
     * don't split into three parts are dropped too, and either empty input returns the original
     * map unchanged.
     */
    private Map<String, IBlock> filterPathBlocksAgainstPlannedBuildings(Map<String, IBlock> pathBlocks, List<PlacedEntry> plannedBuildings) {
        if (pathBlocks.isEmpty() || plannedBuildings.isEmpty()) return pathBlocks;

        Map<String, IBlock> filtered = new HashMap<>();
        for (Map.Entry<String, IBlock> entry : pathBlocks.entrySet()) {
            String[] parts = entry.getKey().split("_");
            if (parts.length != 3) continue;

            int x = Integer.parseInt(parts[0]);
            int z = Integer.parseInt(parts[2]);

            boolean insideBuilding = false;
            for (PlacedEntry building : plannedBuildings) {
                if (isInsideBuildingFootprint(building, x, z)) {
                    insideBuilding = true;
                    break;
                }
            }

            if (!insideBuilding) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }
        return filtered;
    }

    /**
     * Uses the same asymmetric inclusive bounds as the fallback and entrance helpers, so roads and
     * anchors agree on where a building's footprint ends.
     */
    private boolean isInsideBuildingFootprint(PlacedEntry building, int x, int z) {
        int width = building.structure.getWidth();
        int depth = building.structure.getDepth();

        int minX = building.worldX - width / 2;
        int maxX = building.worldX + (width - 1 - width / 2);
        int minZ = building.worldZ - depth / 2;
        int maxZ = building.worldZ + (depth - 1 - depth / 2);

        return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }

    /**
     * Visits exactly width × depth columns of the footprint and fills each one down from the
     * building's base height.
     */
    private void fillTerrainUnderFootprint(int centerX, int baseY, int centerZ, int width, int depth) {
        int minX = centerX - width / 2;
        int maxX = centerX + (width - 1 - width / 2);
        int minZ = centerZ - depth / 2;
        int maxZ = centerZ + (depth - 1 - depth / 2);

        for (int wx = minX; wx <= maxX; wx++) {
            for (int wz = minZ; wz <= maxZ; wz++) {
                fillTerrainColumn(wx, baseY, wz);
            }
        }
    }

    /**
     * Finds the first solid, non-fluid, non-vegetation block below baseY and copies its type into
     * every replaceable cell from baseY down to just above it. Nothing is filled if the column has
     * no such block.
     */
    private void fillTerrainColumn(int wx, int baseY, int wz) {
        IBlock terrainBlock = null;
        int terrainY = -1;
        // The scan starts one below the base, so ground exactly at baseY still gets the base cell
        // filled only if that cell is replaceable.
        for (int y = baseY - 1; y >= 0; y--) {
            IBlock block = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(wx, y, wz)).getBlock();
            if (block == null) continue;
            if (block.isHollow()) continue;
            if (block.isFluid()) continue;
            if (block.isVegetation()) continue;
            terrainBlock = block;
            terrainY = y;
            break;
        }

        if (terrainBlock == null) return;

        for (int y = baseY; y > terrainY; y--) {
            Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(MathUtils.floor(wx / (float) Chunk.WIDTH), MathUtils.floor(wz / (float) Chunk.WIDTH));
            if (chunk == null) continue;

            int lx = Math.floorMod(wx, Chunk.WIDTH);
            int lz = Math.floorMod(wz, Chunk.WIDTH);
            IBlock existing = chunk.getBlock(lx, y, lz);
            // Solid blocks already in the column are kept; only empty, hollow, fluid or vegetation
            // cells are overwritten.
            if (existing == null || existing.isHollow() || existing.isFluid() || existing.isVegetation()) {
                chunk.setBlock(lx, y, lz, terrainBlock);
            }
        }
    }

    /**
     * Compares squared distances in long arithmetic from each entrance's outside point. The strict
     * comparison keeps the first entrance when two are equally near.
     */
    private StructureEntrance findClosestEntrance(List<StructureEntrance> entrances, PlacedEntry building, int fromX, int fromZ) {
        if (entrances == null || entrances.isEmpty()) return null;
        StructureEntrance closest = null;
        long bestDist = Long.MAX_VALUE;

        for (StructureEntrance entrance : entrances) {
            int[] outside = getOutsidePointInFrontOfEntrance(building, entrance);
            long dx = outside[0] - fromX;
            long dz = outside[1] - fromZ;
            long dist = dx * dx + dz * dz;
            if (dist < bestDist) {
                bestDist = dist;
                closest = entrance;
            }
        }
        return closest;
    }

    /**
     * Moves from the entrance in its facing direction to the first block past the footprint edge
     * on that side. An unhandled direction returns the entrance position itself.
     */
    private int[] getOutsidePointInFrontOfEntrance(PlacedEntry building, StructureEntrance entrance) {
        int width = building.structure.getWidth();
        int depth = building.structure.getDepth();

        int minX = building.worldX - width / 2;
        int maxX = building.worldX + (width - 1 - width / 2);
        int minZ = building.worldZ - depth / 2;
        int maxZ = building.worldZ + (depth - 1 - depth / 2);

        int tx = entrance.getWorldX();
        int tz = entrance.getWorldZ();

        switch (entrance.getDirection()) {
            case NORTH:
                // For an entrance inside the footprint this lands on minZ - 1; for example, minZ
                // 10 and tz 12 gives 12 - 3 = 9. An entrance already outside still moves at least
                // one block.
                tz = tz - Math.max(1, tz - minZ + 1);
                break;
            case SOUTH:
                tz = tz + Math.max(1, maxZ - tz + 1);
                break;
            case WEST:
                tx = tx - Math.max(1, tx - minX + 1);
                break;
            case EAST:
                tx = tx + Math.max(1, maxX - tx + 1);
                break;
            default:
                break;
        }

        return new int[] {tx, tz};
    }

    /**
     * Scans down from y 255 for the first solid block that isn't fluid or vegetation. It returns
     * that height only when it is above WATER_LEVEL, so -1 means either no ground was found or the
     * ground is under water.
     */
    private int findSurface(int x, int z) {
        // The loop stops before y 0, so a column whose only solid block is at y 0 also reports -1.
        for (int y = 255; y > 0; y--) {
            IBlock block = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(x, y, z)).getBlock();
            if (block == null) continue;
            if (block.isHollow()) continue;
            if (block.isFluid()) continue;
            if (block.isVegetation()) continue;
            return y > WATER_LEVEL ? y : -1;
        }
        return -1;
    }

    @Override
    public int getGeneratorID() {
        return generatorID;
    }

    @Override
    public int getGeneratorOffset() {
        return 3;
    }

    @Override
    public void setGeneratorID(int id) {
        this.generatorID = id;
    }

    /**
     * Read-only view of the counter; it grows by one per registered village and is never reset.
     */
    public int getNumOfGeneratedVillages() {
        return numOfGeneratedVillages;
    }
}

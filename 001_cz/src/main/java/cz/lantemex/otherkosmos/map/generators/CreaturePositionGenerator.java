/*
 * Decides where creatures appear and queues them on chunks to be created later.
 * scheduleCreatureSpawning samples random columns of a chunk and passes each to
 * tryGenerateCreatures. That method filters by player distance, chunk state, a noise threshold, a
 * random roll scaled by noise strength and a 3x3 local-maximum test. trySpawnCreature then finds
 * ground with air above, asks the registry for a definition, and spawns either a herd or a single
 * creature. trySpawnCreatureAt does the final ground scan and radius check and queues the spawn.
 * All state is static and shared, and the public spawning methods do nothing until init has run.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.GridPoint2;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.BrickBlock;
import cz.lantemex.otherkosmos.block.types.CoalBlock;
import cz.lantemex.otherkosmos.block.types.EarthBlock;
import cz.lantemex.otherkosmos.block.types.FarmBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.GravelBlock;
import cz.lantemex.otherkosmos.block.types.IceBlock;
import cz.lantemex.otherkosmos.block.types.IceGrassBlock;
import cz.lantemex.otherkosmos.block.types.IronBlock;
import cz.lantemex.otherkosmos.block.types.LoamBlock;
import cz.lantemex.otherkosmos.block.types.MineralBlock;
import cz.lantemex.otherkosmos.block.types.RockBlock;
import cz.lantemex.otherkosmos.block.types.RockCoalBlock;
import cz.lantemex.otherkosmos.block.types.RockCopperBlock;
import cz.lantemex.otherkosmos.block.types.RockGoldBlock;
import cz.lantemex.otherkosmos.block.types.RockIronBlock;
import cz.lantemex.otherkosmos.block.types.RockySandBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.block.types.SnowBlock;
import cz.lantemex.otherkosmos.block.types.SnowEarthBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.block.types.StoneGrassBlock;
import cz.lantemex.otherkosmos.block.types.WoodBlock;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.CreatureSpawnCandidate;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class CreaturePositionGenerator implements Generator {
    private static final Logger logger = Logger.getLogger(CreaturePositionGenerator.class.getCanonicalName());
    /**
     * Set only by init; while false, tryGenerateCreatures, scheduleCreatureSpawning and
     * spawnDebugCreaturesNearPlayer return at once.
     */
    private static boolean init = false;
    /**
     * Incremented once per successful tryGenerateCreatures call, so a whole herd adds one and
     * debug spawns add nothing.
     */
    public static int numOfGeneratedCreatures = 0; /** the number of creature spawn points generated */
    /**
     * Null until init. Keys are Objects.hash of the integer x and z, so a column counts as taken
     * whenever any recorded column has the same hash.
     */
    public static ConcurrentHashMap<Integer, GridPoint2> coordinates; /** the hashmap that holds positions of generated creatures */
    public static final int SPACEBETWEENCREATURES = 5; /** the space between creatures around the creature */

    private int generatorID;
    private static final Random random = new Random();
    /**
     * Spawn chance is min(1, (noise - 600) / 2400) * 0.9. Noise 1800 gives 0.5 * 0.9 = 0.45, and
     * noise 3000 or more is capped at 0.9.
     */
    public static final int NOISE_THRESHOLD = 600;
    public static final int NOISE_RANGE = 2400;
    public static final float NOISE_SPAWN_SCALE = 0.9F; // caps the spawn chance at 90%
    /**
     * Number of random columns drawn per scheduleCreatureSpawning call; the same column may be
     * drawn twice.
     */
    private static final int MAX_SPAWN_ATTEMPTS_PER_CHUNK = 24;
    /**
     * Counts successful tryGenerateCreatures calls, not creatures, so a herd counts as one.
     */
    private static final int MAX_SPAWNS_PER_CHUNK_SCHEDULE = 8;
    /**
     * Only a strictly higher neighbour rejects the centre, so equal values on a plateau can each
     * pass.
     */
    public static final int LOCAL_MAX_RADIUS = 1; // Creatures spawn only at strict local noise maxima (3x3 neighborhood)
    /**
     * A herd gets herdSize * 4 random placement tries in total.
     */
    private static final int HERD_MAX_ATTEMPTS_MULTIPLIER = 4;

    // Performance tuning constants
    public static final int MIN_CREATURES_PER_CHUNK_TARGET = 8;
    public static final long SPAWN_COOLDOWN_MS = 2000L; /** Cooldown between spawn bursts per chunk (2 seconds) */
    private static final float PLAYER_SPAWN_MAX_RADIUS_BLOCKS = 128.0f;
    /**
     * Compared against squared distances to avoid a square root; 128 * 128 = 16384.
     */
    private static final float PLAYER_SPAWN_MAX_RADIUS_SQUARED = PLAYER_SPAWN_MAX_RADIUS_BLOCKS * PLAYER_SPAWN_MAX_RADIUS_BLOCKS;

    /**
     * Must run before any spawning. Each call replaces the coordinate map, dropping all recorded
     * columns, but leaves numOfGeneratedCreatures unchanged.
     */
    public static void init(List<ICreatureDefinition> creatureDefinitions) {
        coordinates = new ConcurrentHashMap<>();
        init = true;

        creatureDefinitions.forEach(CreatureDefinitionRegistry.getInstance()::register); /** register all given creature definitions */

        logger.info("CreaturePositionGenerator initialized with default creature definitions");
    }

    /**
     * Takes world coordinates and truncates them toward zero, so x = -0.5 and x = 0.5 both test
     * column 0. Returns true only when something was queued.
     */
    public static boolean tryGenerateCreatures(float x, float z, Chunk chunk) {
        if (!init) return false;
        if (!isWithinPlayerSpawnRadiusXZ(x, z)) {
            return false;
        }
        // Skip chunks whose creatures were loaded from file or which are already full.
        if (chunk.wereCreaturesLoadedFromFile()) {
            return false;
        }
        if (!chunk.canSpawnMoreCreatures()) {
            return false;
        }

        // The noise check comes before the random roll and the neighbourhood scan, so most columns
        // cost one noise lookup.
        int value = GameFactory.getInstance().getNoiseManager().getCreatureNoise((int)x, (int)z);
        if (value <= NOISE_THRESHOLD) {
            return false;
        }

        float normalized = Math.min(1f, (float)(value - NOISE_THRESHOLD) / (float)NOISE_RANGE);
        if (random.nextFloat() > normalized * NOISE_SPAWN_SCALE) {
            return false;
        }

        boolean isBigger = false;
        int iX = (int) x;
        int iZ = (int) z;

        // Checked before the 3x3 scan, so an already used column skips eight neighbour lookups.
        int coordKey = Objects.hash(iX, iZ);
        if (coordinates.containsKey(coordKey)) {
            return false;
        }

        // The centre is included but never rejects itself, because v > value is false there. The
        // outer condition and the inner break together stop the scan at the first higher
        // neighbour.
        for (int i = -LOCAL_MAX_RADIUS; i <= LOCAL_MAX_RADIUS && !isBigger; i++) {
            for (int j = -LOCAL_MAX_RADIUS; j <= LOCAL_MAX_RADIUS; j++) {
                int v = GameFactory.getInstance().getNoiseManager().getCreatureNoise(iX + i, iZ + j);
                if (v > value) {
                    isBigger = true;
                    break;
                }
            }
        }

        // Both spawn paths in trySpawnCreature already record this column; this put stores the
        // same key again.
        if (!isBigger && trySpawnCreature(x, z, chunk)) {
            coordinates.put(coordKey, new GridPoint2(iX, iZ));
            numOfGeneratedCreatures++;
            return true;
        }
        return false;
    }

    /**
     * Acts as a whitelist. Null, AirBlock and any block type not named here are not ground, so a
     * new solid type must be added here before creatures can stand on it.
     */
    private static boolean isWalkableGround(IBlock block) {
        if (block == null || block instanceof AirBlock) {
            return false;
        }

        return block instanceof EarthBlock
            || block instanceof SnowEarthBlock
            || block instanceof StoneBlock
            || block instanceof GrassBlock
            || block instanceof SandBlock
            || block instanceof RockySandBlock
            || block instanceof StoneGrassBlock
            || block instanceof IceGrassBlock
            || block instanceof SnowBlock
            || block instanceof IceBlock
            || block instanceof GravelBlock
            || block instanceof RockBlock
            || block instanceof LoamBlock
            || block instanceof FarmBlock
            || block instanceof CoalBlock
            || block instanceof IronBlock
            || block instanceof MineralBlock
            || block instanceof RockCoalBlock
            || block instanceof RockIronBlock
            || block instanceof RockCopperBlock
            || block instanceof RockGoldBlock
            || block instanceof BrickBlock
            || block instanceof WoodBlock;
    }
    /**
     * Scans down from y = 255 and stops at the first null block; the first walkable block with air
     * directly above is the spawn level. The chosen definition decides between a herd and a single
     * creature. If a single spawn fails, the scan carries on downward and selects a definition
     * again at the next qualifying block.
     */
    private static boolean trySpawnCreature(float x, float z, Chunk chunk) {
        // Scan for walkable ground from top to bottom
        for (int y = 255; y > 0; y--) {
            IBlock block = chunk.getBlock((int) x, y, (int) z);
            if (block == null) {
                break;
            }

            if (isWalkableGround(block)) {
                int y_above_ground = y + 1;
                IBlock aboveBlock = chunk.getBlock((int) x, y_above_ground, (int) z);

                if (aboveBlock instanceof AirBlock) {
                    // Found valid spawn on the ground block at 'y'
                    Position pos = new Position(x, y, z);
                    CreatureSpawnCandidate candidate = new CreatureSpawnCandidate(pos);
                    ICreatureDefinition definition = CreatureDefinitionRegistry.getInstance().selectCreatureForSpawn(candidate, random);
                    if (definition == null) {
                        logger.warning("No creature definition selected for spawn at " + pos);
                        return false;
                    }

                    logger.info("Spawning creature at y=" + y + " (ground block at y=" + y + ")");
                    // For the elephant definition this takes the herd path with probability 0.75.
                    if (definition.canSpawnInHerd() && random.nextFloat() < definition.getHerdSpawnChance()) {
                        return spawnHerd(candidate, definition, chunk);
                    }

                    if (trySpawnCreatureAt(candidate, definition, chunk)) {
                        addSpawnCoordinate((int)x, (int)z);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Herd size is uniform in [min, max], with min raised to at least 1 and max to at least min;
     * for example min 2 and max 3 give 2 + nextInt(2), so 2 or 3. The centre counts toward that
     * size. Returns true if at least one member was queued, even when the centre failed.
     */
    private static boolean spawnHerd(CreatureSpawnCandidate center, ICreatureDefinition definition, Chunk chunk) {
        int minSize = Math.max(1, definition.getHerdMinSize());
        int maxSize = Math.max(minSize, definition.getHerdMaxSize());
        int herdSize = minSize + random.nextInt((maxSize - minSize) + 1);
        int spawned = 0;

        if (trySpawnCreatureAt(center, definition, chunk)) {
            addSpawnCoordinate(center.position().getIntX(), center.position().getIntZ());
            spawned++;
        }

        int attempts = herdSize * HERD_MAX_ATTEMPTS_MULTIPLIER;
        int radius = Math.max(1, definition.getHerdRadius());
        // Stops on the first of three limits: tries used up, herd complete, or chunk full.
        for (int i = 0; i < attempts && spawned < herdSize && chunk.canSpawnMoreCreatures(); i++) {
            // Offsets fall in [-radius, radius]; radius 5 gives nextInt(11) - 5. An offset of (0,
            // 0) hits the centre's recorded key and is skipped.
            int dx = random.nextInt((radius * 2) + 1) - radius;
            int dz = random.nextInt((radius * 2) + 1) - radius;
            float x = center.position().getX() + dx;
            float z = center.position().getZ() + dz;
            int coordKey = Objects.hash(((int) x), ((int) z));
            if (coordinates.containsKey(coordKey)) {
                continue;
            }

            // Carries the centre's y, but trySpawnCreatureAt rescans the column and uses only x
            // and z.
            CreatureSpawnCandidate candidate = new CreatureSpawnCandidate(new Position(x, center.position().getY(), z));
            if (trySpawnCreatureAt(candidate, definition, chunk)) {
                addSpawnCoordinate((int) x, (int) z);
                spawned++;
            }
        }

        return spawned > 0;
    }

    /**
     * Ignores the candidate's y and rescans the column from the top. The radius check is
     * three-dimensional against the player's feet, so height difference counts. An out-of-range
     * topmost ground block ends the attempt instead of trying lower blocks. Returns true once
     * spawnCreature returns, which happens even when queueing threw.
     */
    private static boolean trySpawnCreatureAt(CreatureSpawnCandidate candidate, ICreatureDefinition definition, Chunk chunk) {
        float x = candidate.position().getX();
        float z = candidate.position().getZ();

        for (int y = 255; y > 0; y--) {
            IBlock block = chunk.getBlock((int) x, y, (int) z);
            if (block == null) {
                break;
            }

            if (isWalkableGround(block)) {
                int y_above_ground = y + 1;
                IBlock aboveBlock = chunk.getBlock((int) x, y_above_ground, (int) z);

                if (aboveBlock instanceof AirBlock) {
                    Position pos = new Position(x, y, z);
                    if (!isWithinPlayerSpawnRadius(pos)) {
                        return false;
                    }
                    CreatureSpawnCandidate finalCandidate = new CreatureSpawnCandidate(pos);
                    spawnCreature(finalCandidate, definition, chunk);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Overwrites any existing entry with the same hash key.
     */
    private static void addSpawnCoordinate(int x, int z) {
        coordinates.put(Objects.hash(x, z), new GridPoint2(x, z));
    }

    /**
     * Per-chunk generation does nothing here; creatures come only from the static spawning
     * methods.
     */
    @Override
    public void generate(int chunkX, int chunkZ) {
        // Unused for creatures
    }
    /**
     * Skips chunks that are null, were loaded with creatures from file, or are full. Sampled
     * columns are world coordinates: the chunk's world origin plus a random local offset in [0,
     * Chunk.WIDTH).
     */
    public static void scheduleCreatureSpawning(Chunk chunk) {
        if (!init || chunk == null) {
            return;
        }

        if (chunk.wereCreaturesLoadedFromFile() || !chunk.canSpawnMoreCreatures()) {
            return;
        }

        long startTime = System.currentTimeMillis();
        int spawned = 0;

        for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS_PER_CHUNK && chunk.canSpawnMoreCreatures(); attempt++) {
            int localX = random.nextInt(Chunk.WIDTH);
            int localZ = random.nextInt(Chunk.WIDTH);
            float worldX = chunk.getWorldPosition().x + localX;
            float worldZ = chunk.getWorldPosition().z + localZ;

            if (tryGenerateCreatures(worldX, worldZ, chunk)) {
                spawned++;
                if (spawned >= MAX_SPAWNS_PER_CHUNK_SCHEDULE) {
                    break;
                }
            }
        }

        // Logs to standard output only when a call takes more than 5 ms.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 5) {
            System.out.println("[CreatureGen] Creature spawning scheduled for chunk (" + chunk.getGridPosition().x + "," + chunk.getGridPosition().y + ") in " + elapsed + "ms");
        }
    }

    /**
     * Bypasses the noise, local-maximum, herd and coordinate-map checks, but still requires ground
     * with air above within the player radius. Attempts and radius are clamped to at least 1;
     * radius 3 gives offsets nextInt(7) - 3, from -3 to 3. Returns the number of creatures queued.
     */
    public static int spawnDebugCreaturesNearPlayer(int attempts, int radius) {
        if (!init) {
            return 0;
        }

        IWorld world = GameFactory.getInstance().getWorld();
        if (world == null || world.getPlayer() == null) {
            return 0;
        }

        int safeAttempts = Math.max(1, attempts);
        int safeRadius = Math.max(1, radius);
        int spawned = 0;
        Position playerPos = world.getPlayer().getFeetPosition();

        for (int i = 0; i < safeAttempts; i++) {
            float x = playerPos.getX() + random.nextInt((safeRadius * 2) + 1) - safeRadius;
            float z = playerPos.getZ() + random.nextInt((safeRadius * 2) + 1) - safeRadius;
            // This call can create chunks around the player as a side effect.
            Chunk chunk = GameFactory.getInstance().getChunkManager().getOrCreateChunkAtWorldPosition(x, z);
            if (chunk == null || !chunk.canSpawnMoreCreatures()) {
                continue;
            }

            CreatureSpawnCandidate candidate = new CreatureSpawnCandidate(new Position(x, playerPos.getY(), z));
            ICreatureDefinition definition = CreatureDefinitionRegistry.getInstance().selectCreatureForSpawn(candidate, random);
            // If the registry selects nothing for this spot, any registered definition is used so
            // debug spawning still works.
            if (definition == null) {
                definition = pickAnyRegisteredDefinition();
            }
            if (definition == null) {
                continue;
            }

            if (trySpawnCreatureAt(candidate, definition, chunk)) {
                addSpawnCoordinate((int) x, (int) z);
                spawned++;
            }
        }

        return spawned;
    }

    /**
     * Draws an index uniformly and returns the element at that position in the collection's
     * iteration order, or null when nothing is registered.
     */
    private static ICreatureDefinition pickAnyRegisteredDefinition() {
        Collection<ICreatureDefinition> definitions = CreatureDefinitionRegistry.getInstance().getAllDefinitions();
        if (definitions.isEmpty()) {
            return null;
        }

        int target = random.nextInt(definitions.size());
        int i = 0;
        for (ICreatureDefinition definition : definitions) {
            if (i == target) {
                return definition;
            }
            i++;
        }

        return definitions.iterator().next();
    }

    @Override
    public int getGeneratorOffset() {
        return 0; // No offset needed
    }

    @Override
    public void setGeneratorID(int id) {
        generatorID = id;
    }

    @Override
    public int getGeneratorID() {
        return generatorID;
    }

    /**
     * Spawn a creature by queuing it in the chunk for later instantiation.
     * 
     * @param candidate Spawn candidate with position and environment context
     * @param definition Creature definition describing the creature type and properties
     * @param chunk Chunk to queue spawn for
     */
    private static void spawnCreature(CreatureSpawnCandidate candidate, ICreatureDefinition definition, Chunk chunk) {
        // Exceptions are logged and swallowed, so callers still count the spawn as successful.
        try {
            chunk.addPendingCreatureSpawn(candidate, definition);
        } catch (Exception e) {
            logger.severe("Error queuing creature spawn: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * With no world or no player, every position passes. Only horizontal distance counts: from a
     * player at (0, 0), column (100, 80) gives 10000 + 6400 = 16400, which exceeds 16384 and is
     * rejected.
     */
    private static boolean isWithinPlayerSpawnRadiusXZ(float x, float z) {
        IWorld world = GameFactory.getInstance().getWorld();
        if (world == null) {
            return true;
        }

        Player player = world.getPlayer();
        if (player == null) {
            return true;
        }

        Position playerPos = player.getFeetPosition();
        float dx = x - playerPos.getX();
        float dz = z - playerPos.getZ();
        float distanceSquared = (dx * dx) + (dz * dz);
        return distanceSquared <= PLAYER_SPAWN_MAX_RADIUS_SQUARED;
    }

    /**
     * Same rule as the XZ variant, with height added: a ground block 128 blocks straight below the
     * feet still passes, but one 129 blocks below does not.
     */
    private static boolean isWithinPlayerSpawnRadius(Position pos) {
        IWorld world = GameFactory.getInstance().getWorld();
        if (world == null) {
            return true;
        }

        Player player = world.getPlayer();
        if (player == null) {
            return true;
        }

        Position playerPos = player.getFeetPosition();
        float dx = pos.getX() - playerPos.getX();
        float dy = pos.getY() - playerPos.getY();
        float dz = pos.getZ() - playerPos.getZ();
        float distanceSquared = (dx * dx) + (dy * dy) + (dz * dz);
        return distanceSquared <= PLAYER_SPAWN_MAX_RADIUS_SQUARED;
    }
}

package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.VoxelMesh;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.IBlockFilter;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.DeadBushBlock;
import cz.lantemex.otherkosmos.block.types.FlowerRedBlock;
import cz.lantemex.otherkosmos.block.types.FlowerYellowBlock;
import cz.lantemex.otherkosmos.block.types.StrawBlock;
import cz.lantemex.otherkosmos.gui.minimap.ColorUtils;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.StorageState;
import cz.lantemex.otherkosmos.map.events.ChunkUpdateSchedulerEventListener;
import cz.lantemex.otherkosmos.map.exceptions.BlockFilteredOutException;
import cz.lantemex.otherkosmos.map.exceptions.BlockNotFoundException;
import cz.lantemex.otherkosmos.map.generators.CreatureDefinitionRegistry;
import cz.lantemex.otherkosmos.map.generators.ICreatureDefinition;
import cz.lantemex.otherkosmos.map.generators.TerrainGeneratorExperimental;
import cz.lantemex.otherkosmos.map.light.Light;
import cz.lantemex.otherkosmos.map.renderables.MeshRenderableProvider;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.creaturebody.CreatureBodyPart;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Logger;

import lombok.Getter;
import lombok.Setter;

public class Chunk {

    private static final Logger logger = Logger.getLogger(Chunk.class.getName());

    public static final int MAX_NEIGHBORS = 4;

    // Size of chunk in blocks.
    public static final int WIDTH = 16;
    public static final int HEIGHT = 256;
    // Height of sectors in blocks.
    public static final int SECTOR_HEIGHT = 16;
    public static final int NUMBER_OF_SECTORS = HEIGHT / SECTOR_HEIGHT;
    // All updates use this array.
    private volatile boolean[] sectorUpdated;//If is sector updated or not
    private volatile boolean[] sectorChanged;//if sector is saved or not
    // Abstract world representation.
    private volatile IBlock[] blockMap;
    // Chunk position in world and coordinates in grid.
    @Getter
    private final Vector3 worldPosition; // Position of the chunk in world coordinates.
    @Getter
    private final Vector2 gridPosition; // Position of the chunk in grid.
    // Event listener.
    @Setter
    private static ChunkUpdateSchedulerEventListener updateScheduler = null;
    // Meshes.
    @Getter
    protected List<VoxelMesh> meshes = Collections.synchronizedList(new ArrayList<>());
    @Getter
    protected List<VoxelMesh> alphaMeshes = Collections.synchronizedList(new ArrayList<>());
    // States and buffers.
    private Map<Integer, BlockState[]> blockStates; // States of specific block. Position must be converted using getLocationInArray().
    private Map<Class<? extends ISimulation>, Map<Integer, Object>> simulationStorage; // Data which simulation need to store like enegerybudget
    private HashMap<Position, StorageState> chests; // Storage

    // Creatures in chunk
    @Getter
    private final List<Creature> creatures = Collections.synchronizedList(new ArrayList<>());

    // Lazy creature spawning: queue for creatures to spawn gradually
    private final List<PendingCreatureSpawn> pendingCreatureSpawns = Collections.synchronizedList(new ArrayList<>());
    public static final int MAX_CREATURES_PER_CHUNK = 20; // Maximum creatures per chunk limit
    public static final int MAX_CREATURES_PER_FRAME = 6; // Maximum creatures to spawn per frame
    private boolean creaturesLoadedFromFile = false; // Track if creatures were loaded from save file
    private boolean creatureSpawningScheduled = false; // Track if creature spawning is already scheduled

    // Chunk runtime key-value storage with lazy initialization
    private transient Map<Class<?>, Object> chunkRuntimeStorage = new HashMap<>();

    private int blockCounter = 0;
    private boolean active = true;
    @Getter
    private boolean chunkChanged; // True if chunk of blocks was changed.
    private boolean boundaryChunk = false;
    // Neighbors and neighbor processing.
    private boolean inUpdateQueue = false;
    private Chunk[] neighbors;
    private int numberOfNeighbors;
    private final IBlock airBlock;
    private boolean mapNeedUpdate = true;
    private IBlock[][] mapOfChunk = new Block[WIDTH][WIDTH];
    private int[][] heightMap = new int[WIDTH][WIDTH];


    public volatile char[] sunLightMap; // Map y, x, z, light level
    public boolean coverageSystem = true;
    public volatile char[] sourceLightMap; // Map y, x, z, light level
    public static final char DARKNESS = 0;
    public ConcurrentLinkedQueue<Light> lightSourceQueue;

    //Temperature
    public volatile byte[] generatedTemperatureMap; // Original generated temperature (immutable after biomes are used)
    public volatile byte[] currentTemperatureMap;   // Runtime temperature map (modifiable)
    public static final int TEMP_ZONE_SIZE = 8;
    public static final int TEMP_ZONE_WIDTH = WIDTH / TEMP_ZONE_SIZE; // 2
    public static final int TEMP_ZONE_HEIGHT = HEIGHT / TEMP_ZONE_SIZE; // 32
    public static final int TEMP_MAP_SIZE = TEMP_ZONE_WIDTH * TEMP_ZONE_HEIGHT * TEMP_ZONE_WIDTH; // 128

    /**
     * Buffered block changes, keyed by the hash of their position.
     * They are applied by applyModification() only when the chunk is READY and not scheduled for disposal;
     * until then, block and state lookups check this buffer first.
     */
    private Map<Integer, ChunkModification> modifications;

    public int distance; // distance from player


    public int lastGeneratorID = -1;
    public Set<Class<? extends IBlock>> ignoredIds = new HashSet<>(Arrays.asList(DeadBushBlock.class, StrawBlock.class, FlowerYellowBlock.class, FlowerRedBlock.class));

    public volatile State state = State.NONE;

    public volatile UpdateState updateState = UpdateState.NONE;

    private volatile Visibility visibility = Visibility.NOT_VISIBLE;

    public enum State {
        NONE,
        DISPOSED,
        INITIALIZED,
        TERRAIN_CREATED,
        READY,
        LOW_DETAIL_GENERATED;
    }

    public enum UpdateState {
        NONE, // Chunk is ready and up-to-date
        DISPOSE, // Update will dispose chunk
        WAITING, // Don't use this state please!
        UPDATE, // Update will recalculate mesh
        READY, // Update not required and successful
        CHANGE_TIME, // Update will just change light, not mesh
        RECALCULATE_LIGHT
    }

    public enum Visibility {
        NOT_VISIBLE,
        VISIBLE,
    }

    /**
     * Chunk constructor
     *
     * @param chunkPosX Chunk x position on the grid
     * @param chunkPosZ Chunk z position on the grid
     */
    public Chunk(int chunkPosX, int chunkPosZ) {

        airBlock = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        worldPosition = new Vector3(chunkPosX * WIDTH, 0, chunkPosZ * WIDTH);
        gridPosition = new Vector2(chunkPosX, chunkPosZ);
        chunkChanged = false;
        sectorChanged = new boolean[NUMBER_OF_SECTORS];
        sectorUpdated = new boolean[NUMBER_OF_SECTORS];
        blockStates = new HashMap<>();
        simulationStorage = new HashMap<>();

        for (int i = 0; i < NUMBER_OF_SECTORS; i++) {
            meshes.add(new VoxelMesh());
        }
        for (int i = 0; i < NUMBER_OF_SECTORS; i++) {
            alphaMeshes.add(new VoxelMesh());
        }

        numberOfNeighbors = 0;
        neighbors = new Chunk[MAX_NEIGHBORS];

        Arrays.fill(neighbors, null);

        state = State.INITIALIZED;
        updateState = UpdateState.UPDATE;
        modifications = new HashMap<>();
        Arrays.fill(sectorUpdated, false);
        blockMap = new IBlock[WIDTH * HEIGHT * WIDTH];
        sunLightMap = new char[WIDTH * HEIGHT * WIDTH];
        sourceLightMap = new char[WIDTH * HEIGHT * WIDTH];
        Arrays.fill(sunLightMap, DARKNESS);
        Arrays.fill(sourceLightMap, DARKNESS);

        // Generate temperature from biome (called once during chunk creation)
        generatedTemperatureMap = new byte[TEMP_MAP_SIZE];

        for (int cx = 0; cx < TEMP_ZONE_WIDTH; cx++) {
            for (int cy = 0; cy < TEMP_ZONE_HEIGHT; cy++) {
                for (int cz = 0; cz < TEMP_ZONE_WIDTH; cz++) {
                    int sum = 0;
                    for (int zone_x = 0; zone_x < TEMP_ZONE_SIZE; zone_x++) {
                        for (int zone_y = 0; zone_y < TEMP_ZONE_SIZE; zone_y++) {
                            for (int zone_z = 0; zone_z < TEMP_ZONE_SIZE; zone_z++) {
                                // Sampled at world coordinates: local x and z are offset by
                                // worldPosition, and y is 0..255.
                                sum += GameFactory.getInstance().getBiomeManager().getTemperature((int) worldPosition.x + cx * TEMP_ZONE_SIZE + zone_x, cy * TEMP_ZONE_SIZE + zone_y, (int) worldPosition.z + cz * TEMP_ZONE_SIZE + zone_z);
                            }
                        }
                    }
                    // Zone layout is x-major, then y, then z, the same formula as getTempIndex.
                    // Example: zone (1, 3, 0) gives 1*2*32 + 3*2 + 0 = 70, within 0..127.
                    int idx = cx * TEMP_ZONE_WIDTH * TEMP_ZONE_HEIGHT + cy * TEMP_ZONE_WIDTH  + cz;
                    // Average of the 8*8*8 = 512 samples in the zone. The cast to byte keeps only
                    // the low 8 bits of the quotient.
                    generatedTemperatureMap[idx] = (byte) (sum / 512);
                }
            }
        }

        // A separate copy, so runtime edits to currentTemperatureMap leave the generated values in
        // place for restoreTemperature.
        currentTemperatureMap = generatedTemperatureMap.clone();


        chests = new HashMap<>();

    }

    @SuppressWarnings("unchecked")
    public <T> T getChunkRuntimeStorage(Class<T> key) {
        if (chunkRuntimeStorage == null) {
            chunkRuntimeStorage = new HashMap<>();
        }
        Object obj = chunkRuntimeStorage.get(key);
        if (obj == null) {
            return null;
        }
        return (T) key.cast(obj);
    }

    public <T> void setChunkRuntimeStorage(Class<T> key, T value) {
        if (chunkRuntimeStorage == null) {
            chunkRuntimeStorage = new HashMap<>();
        }
        chunkRuntimeStorage.put(key, value);
    }

    public void removeChunkRuntimeStorage(Class<?> key) {
        if (chunkRuntimeStorage != null) {
            chunkRuntimeStorage.remove(key);
        }
    }

    /**
     * Adds an modification for the chunk!
     */
    public void addModification(ChunkModification modification) {
        if (modification == null || !modification.isValid())
            return;

        // Keyed by hashCode, so a second modification at the same position replaces the first.
        // Positions whose hashes collide also overwrite each other.
        modifications.put(modification.hashCode(), modification);
    }

    /**
     * Applies modifications to the chunk
     */
    public void applyModification() {
        // Modifications stay buffered until the chunk is READY and not marked for disposal. Until
        // then, getLocalBlockClass and getLocalBlockState read them from this buffer.
        if (!hasUnappliedModifications() || updateState == UpdateState.DISPOSE || !isReady()) {
            return;
        }

        boolean update = false;
        for (Map.Entry<Integer, ChunkModification> entry : modifications.entrySet()) {
            ChunkModification modification = entry.getValue();
            // One forced modification in the batch is enough to schedule a mesh rebuild for the
            // whole batch.
            update = update || modification.forceUpdate;

            if (modification.isBlockIdSet()) {
                setBlock(modification.getX(), modification.getY(), modification.getZ(), modification.getBlock());
            }
            if (modification.isBlockStateSet()) {
                setBlockState(modification.getX(), modification.getY(), modification.getZ(), modification.getBlockState());
            }

            chunkChanged = true;
            sectorChanged[getSectorIndex(modification.getY())] = true;
            sectorUpdated[getSectorIndex(modification.getY())] = true;
        }
        // Cleared only after every entry has been applied. setBlock does not touch this map, so
        // iterating it here is not disturbed.
        modifications.clear();

        if (update) {
            scheduleForceUpdate();
        }
    }

    /**
     * Returns if chunk has any unapplied modifications
     *
     * @return modification available
     */
    private boolean hasUnappliedModifications() {
        return !modifications.isEmpty();
    }

    private ChunkModification checkForModifications(int x, int y, int z) {
        if (!hasUnappliedModifications()) {
            return null;
        }

        // Lookup key is built from char-cast coordinates, so it only hits entries whose hashCode()
        // is built the same way as Objects.hash over char x, y, z. Negative coordinates wrap when
        // cast to char.
        return modifications.get(Objects.hash((char) x, (char) y, (char) z));
    }

    /**
     * Change one block in chunk using local coordinates.
     *
     * @param localX X coordinate.
     * @param localY Y coordinate.
     * @param localZ Z coordinate.
     * @param block  New block.
     */
    public void changeBlock(int localX, int localY, int localZ, Block block) {

        // Only one level of redirection: a coordinate two or more chunks away is still masked into
        // the direct neighbour.
        if (outsideThisChunkBounds(localX, localZ)) {
            Chunk chunk = getNeighbor(localX, localZ);
            if (chunk == null) {
                return;
            }

            // Masking with 15 wraps the overflow into the neighbour's local range. Example: x = 16
            // becomes 0, and x = -1 becomes 15.
            int normalizedX = localX & (WIDTH - 1);
            int normalizedZ = localZ & (WIDTH - 1);
            chunk.changeBlock(normalizedX, localY, normalizedZ, block);
            return;
        }

        if (outsideHeightBounds(localY)) {
            return;
        }

        // Flags are set before setBlock so the sector is marked for both saving and remeshing.
        chunkChanged = true;
        sectorChanged[getSectorIndex(localY)] = true;
        sectorUpdated[getSectorIndex(localY)] = true;

        setBlock(localX, localY, localZ, block);
        // Unlike changeBlock(Position,...), this always requests a rebuild. It is a no-op unless
        // the chunk is READY and not already queued.
        scheduleForceUpdate();
    }

    /**
     * Change block using BlockProvider.
     *
     * @param position    Block position
     * @param provider    Block provider
     * @param forceUpdate Force update chunk mesh? (all neighbor chunks are updated too.)
     */
    public void changeBlock(Position position, BlockProvider provider, boolean forceUpdate) {

        Vector3 localPos = position.getBlockLocalChunkPosition();
        int localY = (int) localPos.y;
        int localX = (int) localPos.x;
        int localZ = (int) localPos.z;

        if (outsideHeightBounds(localY)) {
            return;
        }
        //Check sector updated, state is changed if block or blockState is set in this updateqeue
        if (provider.hasBlock() || provider.hasState()) {
            chunkChanged = true;
            sectorChanged[getSectorIndex(localY)] = true;
            sectorUpdated[getSectorIndex(localY)] = true;
        }
        // Compares block instances. Writing the same block again only updates the state and does
        // not force a rebuild.
        if (provider.hasBlock() && provider.getBlockClass() != getLocalBlockClass(position)) {
            setBlock(localX, localY, localZ, provider.getBlock());
            forceUpdate = true;
        }
        // Always called, even when the provider has no state, so a null state clears an existing
        // row entry.
        setBlockState(position, provider.getState());

        if (forceUpdate) {
            scheduleForceUpdate();
        }
    }

    /**
     * Gets the 16x16xSECTOR_HEIGHT block array from the given sector index (0-based).
     * Returns null if index is invalid (outside 0 to NUMBER_OF_SECTORS-1).
     *
     * @param index The index of the sector (0 for bottom, NUMBER_OF_SECTORS-1 for top).
     * @return IBlock array of size SECTOR_HEIGHT * WIDTH * WIDTH.
     */
    public IBlock[] getSectorMap(int index) {
        if (index < 0 || index >= NUMBER_OF_SECTORS) {
            return null;
        }

        int start = index * SECTOR_HEIGHT;
        int end = start + SECTOR_HEIGHT;
        IBlock[] sectorMap = new IBlock[WIDTH * SECTOR_HEIGHT * WIDTH];
        for (int y = start; y < end; y++) {
            for (int x = 0; x < WIDTH; x++) {
                for (int z = 0; z < WIDTH; z++) {

                    sectorMap[getLocationInArray(x, y % SECTOR_HEIGHT, z)] = blockMap[getLocationInArray(x, y, z)];
                }
            }
        }
        return sectorMap;
    }

    public void dynamicLightPropagation(ConcurrentLinkedQueue<Light> lightQueue) {
        while (!lightQueue.isEmpty()) {
            Light node = lightQueue.poll();
            if (node == null || node.chunk == null) continue;
            IBlock block = node.chunk.getBlock(node.x, node.y, node.z);
            if (block != null) {
                // A cell spreads only while its light is brighter than what is already stored and
                // at least the current sun level. Because stored sunlight only rises, the queue
                // drains.
                if ((block.getOpacity() < 1 || block.isLightSource()) && node.chunk.getSunlight(node.x, node.y, node.z) < node.lightlevel && node.y < HEIGHT && node.y >= 0 && node.lightlevel >= GameFactory.getInstance().getWorld().getGameClock().getSunLightLevel()) { // Minimalni velikost svetla aby se s dalo vypocitate z podkladu
                    lightQueue.add(node.getLeft());
                    lightQueue.add(node.getRight());
                    lightQueue.add(node.getBottom());
                    lightQueue.add(node.getTop());
                    lightQueue.add(node.getUp());
                    lightQueue.add(node.getDown());
                    // Sets both maps to the same level. getSourcelight is later used by
                    // recalculateLightning to keep source light over sun light.
                    node.chunk.setSourcelight(node.x, node.y, node.z, node.lightlevel);
                    node.chunk.setSunlight(node.x, node.y, node.z, node.lightlevel);
                }

            }

        }
    }

    /**
     * Changes block at provided coordinates.
     *
     * @param localX Local X coordinate of the block.
     * @param localY Local Y coordinate of the block.
     * @param localZ Local Z coordinate of the block.
     * @param block  New block type.
     */
    public void setBlock(int localX, int localY, int localZ, IBlock block) {
        try {
            blockMap[getLocationInArray(localX, localY, localZ)] = block;

            // Only a top-layer, non-opaque or already-lit cell touches light here. All non-source
            // branches set the current sun level.
            if (localY == 255 || block.getOpacity() < 1 || getSunlight(localX, localY, localZ) != 0) {
                if (block.isLightSource()) {
                    // A light source recomputes lighting for the whole chunk, which scans every
                    // cell.
                    recalculateLightning();
                } else if (block.getOpacity() < 1) {
                    setSunlight(localX, localY, localZ, GameFactory.getInstance().getWorld().getGameClock().getSunLightLevel());
                } else {
                    setSunlight(localX, localY, localZ, GameFactory.getInstance().getWorld().getGameClock().getSunLightLevel());
                }
            }

            // The neighbour is notified before the counter and minimap flag are updated. This does
            // nothing until the chunk is READY.
            notifyNeighborAboutBorderChange(localX, localY, localZ);
            blockCounter++;
            // Marks the minimap columns stale. recalculateLightning and getPixmapOfChunk rebuild
            // them lazily.
            mapNeedUpdate = true;
        } catch (Exception e) {
            System.out.println("X: " + localX + " Y: " + localY + " Z: " + localZ);
            e.printStackTrace();
            GameFactory.getInstance().getDebug().consoleException(e);
        }
    }

    public void turnOfLight() {
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                for (int z = 0; z < WIDTH; z++) {
                    setSunlight(x, y, z, 0);
                }
            }
        }
    }

    public void recalculateLightning() {
        ConcurrentLinkedQueue<Light> sourceLightQueue = new ConcurrentLinkedQueue<>();
        int sunLightLevel = GameFactory.getInstance().getWorld().getGameClock().getSunLightLevel();
        int shadowLightLevel = GameFactory.getInstance().getWorld().getGameClock().getShadowLightLevel();
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                for (int z = 0; z < WIDTH; z++) {
                    IBlock block = getBlock(x, y, z);
                    // Regenerates the minimap heightMap on the first cell if needed, so the
                    // surface check below uses current heights.
                    if (mapNeedUpdate) {
                        for (IBlock[] row : mapOfChunk) {
                            Arrays.fill(row, null);
                        }
                        generateMapOfChunk();
                    }

                    // The cell just above the topmost map-visible block seeds sunlight propagation
                    // when coverageSystem is on.
                    if ((y == heightMap[x & 15][z & 15] + 1) && coverageSystem){
                        sourceLightQueue.add(new Light(x, y, z, this, sunLightLevel));
                    } else if (y == 255 || block.getOpacity() < 1 || getSunlight(x, y, z) != 0) {
                        // x, y, z (map), x, y, z ve svete
                        if (this.getSourcelight(x, y, z) == 0) {
                            setSunlight(x, y, z, sunLightLevel);
                        } else {
                            setSunlight(x, y, z, getSourcelight(x, y, z));
                        }
                        // Cells below the surface height get the shadow level, unless they carry
                        // source light.
                        if (y < heightMap[x & 15][z & 15]) {
                            if (this.getSourcelight(x, y, z) == 0) {
                                setSunlight(x, y, z, shadowLightLevel);

                            } else {
                                setSunlight(x, y, z, getSourcelight(x, y, z));
                            }
                        }
                    }

                    if (block.isLightSource()) {
                        sourceLightQueue.add(new Light(x, y, z, this, block.getLightSourceIntenzity()));
                    }
                    notifyNeighborAboutBorderChange(x, y, z);
                }
            }
        }
        // Propagation runs after the full scan, so seeds from every column are known before
        // spreading.
        dynamicLightPropagation(sourceLightQueue);
    }

    public void setSourcelight(int x, int y, int z, int light) {
        sourceLightMap[getLocationInArray(x, y, z)] = (char) light;
    }

    public void setSourcelight(int index, int light) {
        sourceLightMap[index] = (char) light;
    }

    public int getSourcelight(int x, int y, int z) {
        return getSourcelight(getLocationInArray(x, y, z));
    }

    public int getSourcelight(int index) {
        return sourceLightMap[index];
    }


    public void recalculateLightforEachNeighbours(Chunk chunk) {
        // Assumes all four neighbours are linked. A missing side would fail here with a null
        // reference.
        Arrays.fill(chunk.getNeighbor(Chunk.NeighborSide.RIGHT).sourceLightMap, DARKNESS);
        chunk.getNeighbor(Chunk.NeighborSide.RIGHT).recalculateLightning();
        Arrays.fill(chunk.getNeighbor(Chunk.NeighborSide.LEFT).sourceLightMap, DARKNESS);
        chunk.getNeighbor(Chunk.NeighborSide.LEFT).recalculateLightning();
        Arrays.fill(chunk.getNeighbor(Chunk.NeighborSide.BACK).sourceLightMap, DARKNESS);
        chunk.getNeighbor(Chunk.NeighborSide.BACK).recalculateLightning();
        Arrays.fill(chunk.getNeighbor(Chunk.NeighborSide.FRONT).sourceLightMap, DARKNESS);
        chunk.getNeighbor(Chunk.NeighborSide.FRONT).recalculateLightning();
    }

    /**
     * Converts real world coordinates into the grid coordinates.
     *
     * @param x X coordinate.
     * @param z Z coordinate.
     * @return Hash of the grid position.
     */
    public static long getChunkPosition(int x, int z) {
        // Floors before hashing, so negative world coordinates land in the right chunk. Example: x
        // = -1 gives grid -1, not 0.
        return Utils.hashOfPosition(MathUtils.floor(x / (float) WIDTH), MathUtils.floor(z / (float) WIDTH));
    }

    /**
     * Rebuilds mesh for the chunk and mark it for render.
     */
    public void forceUpdateMesh() {
        if (!isReady()) {
            return;
        }

        for (int i = 0; i < NUMBER_OF_SECTORS; i++) {
            sectorUpdated[i] = true;
        }
        scheduleForceUpdate();
    }

    /**
     * Just like forceUpdate, but works for only one sector.
     *
     * @param y Y coordinate of the sector.
     */
    public void forceUpdateMeshForSector(int y) {
        if (!isReady()) {
            return;
        }

        if (outsideHeightBounds(y)) {
            return;
        }

        sectorUpdated[getSectorIndex(y)] = true;
        scheduleForceUpdate();

    }

    private BlockState[] newBlockStateRow(int localY) {
        // Only the upper bound is checked. A negative localY still creates a row under that key.
        if (localY >= HEIGHT) {
            return null;
        }
        BlockState[] states = new BlockState[WIDTH * WIDTH];
        blockStates.put(localY, states);
        return states;
    }

    /**
     * Set block state
     *
     * @param position The BlockPosition
     * @param state    block state
     */
    public void setBlockState(Position position, BlockState state) {
        Vector3 localPos = position.getBlockLocalChunkPosition();
        int localY = (int) localPos.y;
        int localX = (int) localPos.x;
        int localZ = (int) localPos.z;
        setBlockState(localX, localY, localZ, state);
    }

    public void setBlockState(int localX, int localY, int localZ, BlockState state) {
        BlockState[] row;
        // A null state for a row that does not exist creates nothing. row is then null and the
        // call returns.
        if (!blockStates.containsKey(localY) && state != null) {
            row = newBlockStateRow(localY);
        } else {
            row = blockStates.get(localY);
        }
        if (row == null) {
            return;
        }
        // Row index is x*16 + z, the same layout as the flat block index within one y layer. x and
        // z are not masked here.
        int index = (localX * WIDTH) + localZ;
        if (index >= WIDTH * WIDTH) {
            return;
        }
        row[index] = state;
    }

    /**
     * Gets BlockState from this chunk
     *
     * @param x x position
     * @param y y position
     * @param z z position
     * @return BlockState
     */
    public BlockState getLocalBlockState(int x, int y, int z) {
        // Wrapping lets callers pass neighbour-relative coordinates once a neighbour chunk is
        // chosen.
        x &= 15;
        z &= 15;

        ChunkModification mod = checkForModifications(x, y, z);
        if (mod != null && mod.isBlockStateSet()) {
            return mod.getBlockState();
        }

        if (!blockStates.containsKey(y)) {
            return null;
        }
        BlockState[] row = blockStates.get(y);
        if (row != null && x < WIDTH && z < WIDTH) {
            return row[(x * WIDTH) + z];
        }

        return null;
    }

    /**
     * Gets BlockState from this chunk
     *
     * @param position The BlockPosition
     * @return BlockState
     */
    public BlockState getLocalBlockState(Position position) {
        Vector3 localPos = position.getBlockLocalChunkPosition();
        return getLocalBlockState((int) localPos.x, (int) localPos.y, (int) localPos.z);
    }

    public BlockState getBlockStateSafe(Position position) throws BlockNotFoundException {
        Vector3 vpos = position.getBlockChunkPosition();
        return getBlockStateSafe((int) vpos.x, (int) vpos.y, (int) vpos.z);
    }

    public BlockState getBlockStateSafe(int x, int y, int z) throws BlockNotFoundException {
        if (outsideHeightBounds(y)) {
            throw new BlockNotFoundException(x, y, z);
        }

        // In-chunk coordinates read locally. Outside coordinates are delegated to the cardinal
        // neighbour, which masks x and z itself.
        if (!outsideThisChunkBounds(x, z)) {
            return getLocalBlockState(x, y, z);
        }

        Chunk neighbor = getNeighbor(x, z);
        // A neighbour counts as available from INITIALIZED onward. Missing or earlier neighbours
        // cause BlockNotFoundException.
        if (neighbor != null && neighbor.checkAtLeastState(State.INITIALIZED)) {
            return neighbor.getLocalBlockState(x, y, z);
        }

        throw new BlockNotFoundException(x, y, z);

    }

    public Object getLocalSimulationStorage(Class<? extends ISimulation> simulationClass, Position position) {
        Vector3 local_pos = position.getBlockLocalChunkPosition();
        return getLocalSimulationStorage(simulationClass, (int) local_pos.x, (int) local_pos.y, (int) local_pos.z);
    }

    public Object getLocalSimulationStorage(Class<? extends ISimulation> simulationClass, int x, int y, int z) {
        x &= 15;
        z &= 15;
        Map<Integer, Object> simStorage = simulationStorage.get(simulationClass);
        if (simStorage == null) {
            return null;
        }

        Object storedObj = simStorage.get(getLocationInArray(x, y, z));
        return storedObj;
    }

    public void setLocalSimulationStorage(Class<? extends ISimulation> simulationClass, Position position, Object obj) {
        Vector3 local_pos = position.getBlockLocalChunkPosition();
        setLocalSimulationStorage(simulationClass, (int) local_pos.x, (int) local_pos.y, (int) local_pos.z, obj);
    }

    public void setLocalSimulationStorage(Class<? extends ISimulation> simulationClass, int x, int y, int z, Object obj) {
        x &= 15;
        z &= 15;
        Map<Integer, Object> simStorage = simulationStorage.get(simulationClass);
        if (simStorage == null) {
            simStorage = new HashMap<>();
            simulationStorage.put(simulationClass, simStorage);
        }

        simStorage.put(getLocationInArray(x, y, z), obj);
    }

    public void removeLocalSimulationStorage(Class<? extends ISimulation> simulationClass, Position position) {
        Vector3 local_pos = position.getBlockLocalChunkPosition();
        removeLocalSimulationStorage(simulationClass, (int) local_pos.x, (int) local_pos.y, (int) local_pos.z);
    }

    public void removeLocalSimulationStorage(Class<? extends ISimulation> simulationClass, int x, int y, int z) {
        x &= 15;
        z &= 15;
        Map<Integer, Object> simStorage = simulationStorage.get(simulationClass);
        if (simStorage == null) {
            return;
        }

        simStorage.remove(getLocationInArray(x, y, z));
        // Empty per-simulation maps are dropped, so a simulation with no entries reads null.
        if (simStorage.isEmpty()) {
            simulationStorage.remove(simulationClass);
        }
    }

    Map<Class<? extends ISimulation>, Map<Integer, Object>> getAllSimulationStorages() {
        return simulationStorage;
    }

    public List<BlockProvider> getBlockProviderSafe(Position[] positions) throws BlockNotFoundException {
        return getBlockProviderSafe(positions, null);
    }

    public List<BlockProvider> getBlockProviderSafe(Position[] positions, IBlockFilter filter) throws BlockNotFoundException {
        List<BlockProvider> providers = new ArrayList<>();

        // Filtered-out positions are skipped silently. Unreachable positions propagate
        // BlockNotFoundException and abort the whole list.
        for (Position pos : positions) {
            try {
                providers.add(getBlockProviderSafe(pos, filter));
            } catch (BlockFilteredOutException e) {
            }
        }

        return providers;
    }

    public BlockProvider getBlockProviderSafe(Position position) throws BlockNotFoundException, BlockFilteredOutException {
        return getBlockProviderSafe(position, null);
    }

    public BlockProvider getBlockProviderSafe(Position position, IBlockFilter filter) throws BlockNotFoundException, BlockFilteredOutException {
        BlockProvider provider = new BlockProvider(getBlockClassSafe(position), getBlockStateSafe(position));

        if (filter != null && !filter.allow(provider, position)) {
            throw new BlockFilteredOutException();
        } else {
            return provider;
        }
    }

    public BlockProvider getLocalBlockProvider(Position position) {
        return new BlockProvider(getLocalBlockClass(position), getLocalBlockState(position));
    }

    public IBlock getLocalBlockClass(Position position) {
        Vector3 localPos = position.getBlockLocalChunkPosition();
        return getLocalBlockClass((int) localPos.x, (int) localPos.y, (int) localPos.z);
    }

    public IBlock getBlock(int x, int y, int z) {
        try {
            return getBlockClassSafe(x, y, z);
        } catch (BlockNotFoundException e) {
            return null;
        }
    }

    public IBlock getBlockClassSafe(Position position) throws BlockNotFoundException {
        Vector3 vpos = position.getBlockChunkPosition();
        return getBlockClassSafe((int) vpos.x, (int) vpos.y, (int) vpos.z);
    }

    public IBlock getBlockClassSafe(int x, int y, int z) throws BlockNotFoundException {
        if (outsideHeightBounds(y)) {
            throw new BlockNotFoundException(x, y, z);
        }

        if (!outsideThisChunkBounds(x, z)) {
            return getLocalBlockClass(x, y, z);
        }

        Chunk neighbor = getNeighbor(x, z);
        if (neighbor != null && neighbor.checkAtLeastState(State.INITIALIZED)) {
            return neighbor.getLocalBlockClass(x, y, z);
        }
        throw new BlockNotFoundException(x, y, z);
    }

    public IBlock getLocalBlockClass(int x, int y, int z) {


        // Above or below the chunk reads as air instead of failing.
        if (outsideHeightBounds(y)) {
            return airBlock;
        }
        ChunkModification mod = checkForModifications(x, y, z);
        if (mod != null && mod.isBlockIdSet()) {
            return mod.getBlock();
        }
        return blockMap[getLocationInArray(x, y, z)];

    }



    /**
     * Finds block on the coordinates.
     *
     * @param x X Coordinate.
     * @param y Y Coordinate.
     * @param z Z Coordinate.
     * @return IBlock.
     */
    public IBlock findBlockId(int x, int y, int z) {
        if (outsideHeightBounds(y)) {
            return BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
        }

        if (!outsideThisChunkBounds(x, z)) {
            // Reads blockMap directly, bypassing buffered modifications, unlike
            // getLocalBlockClass.
            return blockMap[getLocationInArray(x, y, z)];
        }

        Chunk neighbor = getNeighbor(x, z);
        if (neighbor != null && neighbor.checkAtLeastState(State.INITIALIZED)) {
            return neighbor.getLocalBlockClass(x, y, z);
        }

        // Without a loaded neighbour, the block is asked from the terrain generator at the world
        // position.
        return TerrainGeneratorExperimental.getInstance().getByteAtWorldPosition(
                x, y, z,
                new Vector3(worldPosition).add(x, y, z)
        );
    }

    /**
     * Converts local chunk array index to world position.
     *
     * @param loc Index in the chunk block array.
     * @return World position as Position.
     */
    public Position getWorldPositionFromArrayLocation(int loc) {
        return getPositionFromArrayLocation(loc).add(worldPosition);
    }

    /**
     * Converts (x, y, z) coordinates inside the chunk to a 1D array index.
     * X and Z are wrapped into [0, WIDTH-1], Y is capped at HEIGHT-1.
     *
     * @param x Local X coordinate.
     * @param y Local Y coordinate.
     * @param z Local Z coordinate.
     * @return Index in the chunk block array.
     */
    public static int getLocationInArray(int x, int y, int z) {
        int localX = x & 15;
        int localZ = z & 15;

        if (y >= HEIGHT) {
            y = HEIGHT - 1;
        }
        // Flat index layout is y-major, then x, then z: index = y*256 + x*16 + z. Example (3, 10,
        // 5) gives 10*256 + 3*16 + 5 = 2613. X and Z are masked with & 15, so -1 maps to 15 and 16
        // maps to 0. Y is only clamped from above, so a negative y gives a negative index.
        return localX * WIDTH + localZ + y * (WIDTH * WIDTH);
    }

    /**
     * Converts a 1D array index back into local chunk coordinates (x, y, z).
     *
     * @param loc Index in the chunk block array.
     * @return Local chunk position as a Position.
     */
    public static Position getPositionFromArrayLocation(int loc) {
        // Inverse of getLocationInArray for indices 0..65535. Example 2613 gives y = 10, remainder
        // 53, x = 3, z = 5.
        int localY = loc / (WIDTH * WIDTH);
        loc = loc % (WIDTH * WIDTH);

        int localX = loc / WIDTH;
        int localZ = loc % WIDTH;

        return new Position(localX, localY, localZ);
    }

    public int getXFromArrayIndex(int index) {
        return (index % (WIDTH * WIDTH)) / WIDTH;
    }

    public int getYFromArrayIndex(int index) {
        return index / (WIDTH * WIDTH);
    }

    public int getZFromArrayIndex(int index) {
        return index % WIDTH;
    }

    /**
     * Calculates vertical sector index based on the Y coordinate.
     *
     * @param y Local Y coordinate.
     * @return Sector index (0–15 for HEIGHT=256 and SECTOR_HEIGHT=16).
     */
    public int getSectorIndex(int y) {
        // Integer division already floors for y >= 0, so y = 37 gives 2. Negative y truncates
        // toward zero, and callers guard height first.
        return (int) Math.floor(y / SECTOR_HEIGHT);
    }

    public int getBlockCounter() {
        return this.blockCounter;
    }

    public void recalculateMesh(boolean firstMeshInitialization) {
        recalculateMesh(firstMeshInitialization, false);
    }

    /**
     * Recalculates the mesh for the chunk.
     *
     * @param firstMeshInitialization True if this is the first generation of the mesh. Otherwise, false.
     * @param updateLight             Not used by the mesh rebuild.
     */
    public void recalculateMesh(boolean firstMeshInitialization, boolean updateLight) {


        if (meshes == null || alphaMeshes == null) {
            return;
        }

        boolean[] allAirBlocks = new boolean[NUMBER_OF_SECTORS];
        boolean[] allAirBlocksAlpha = new boolean[NUMBER_OF_SECTORS];
        Arrays.fill(allAirBlocks, false);
        Arrays.fill(allAirBlocksAlpha, false);

        int lastSectorIndex = -1;

        VoxelMesh voxelMesh = null;
        VoxelMesh alphaVoxelMesh = null;

        for (int y = 0; y < HEIGHT; y++) {
            int sectorIndex = getSectorIndex(y);

            if (sectorIndex != lastSectorIndex) {
                // Rebuild the meshes from the previous sector...
                if (lastSectorIndex != -1 && !allAirBlocks[lastSectorIndex])
                    voxelMesh.rebuild();
                if (lastSectorIndex != -1 && !allAirBlocksAlpha[lastSectorIndex])
                    alphaVoxelMesh.rebuild();
                // ... and get new meshes for the current sector and start over.
                lastSectorIndex = sectorIndex;
                voxelMesh = meshes.get(sectorIndex);
                alphaVoxelMesh = alphaMeshes.get(sectorIndex);
                // setupMesh returning false for either mesh skips the whole sector. The jump lands
                // on the last y of the sector, so the loop advances to the next one.
                if (!voxelMesh.setupMesh() || !alphaVoxelMesh.setupMesh()) {
                    // Mesh doesn't need to be updated so skip it.
                    y += SECTOR_HEIGHT - 1;
                    continue;
                }
                // Assumed empty until an opaque or translucent block is added. Empty sectors are
                // cleared after the loop.
                allAirBlocks[sectorIndex] = true;
                allAirBlocksAlpha[sectorIndex] = true;
            }

            for (int x = 0; x < WIDTH; x++) {
                for (int z = 0; z < WIDTH; z++) {
                    IBlock block = blockMap[getLocationInArray(x, y, z)];
                    // Hollow blocks add nothing to either mesh.
                    if (block.isHollow()) {
                        continue;
                    }
                    // Fully opaque blocks go to the normal mesh, and everything else to the alpha
                    // mesh.
                    if (block.getOpacity() >= 1.0f) {
                        allAirBlocks[sectorIndex] = false;
                        voxelMesh.addBlock(worldPosition, x, y, z, this, block);
                        continue;
                    }
                    allAirBlocksAlpha[sectorIndex] = false;
                    alphaVoxelMesh.addBlock(worldPosition, x, y, z, this, block);
                }
            }
        }

        // The last sector is finished after the loop, since no later sector change triggers its
        // rebuild.
        if (lastSectorIndex != -1 && !allAirBlocks[lastSectorIndex])
            voxelMesh.rebuild();
        if (lastSectorIndex != -1 && !allAirBlocksAlpha[lastSectorIndex])
            alphaVoxelMesh.rebuild();

        // Reset sector's updated status.
        for (int i = 0; i < NUMBER_OF_SECTORS; i++) {
            sectorUpdated[i] = false;
            // Cleaned and rebuilt so a sector that became empty stops showing old geometry.
            if (allAirBlocks[i]) {
                VoxelMesh m = meshes.get(i);
                m.cleanMeshes();
                m.rebuild();
            }
            if (allAirBlocksAlpha[i]) {
                VoxelMesh m = alphaMeshes.get(i);
                m.cleanMeshes();
                m.rebuild();
            }

        }
        // Reaching READY here is what lets modifications apply and updates be scheduled.
        state = State.READY;

    }

    public void setSunlight(int x, int y, int z, int light) {
        sunLightMap[getLocationInArray(x, y, z)] = (char) light;
    }

    public void setSunlight(int index, int light) {
        sunLightMap[index] = (char) light;
    }

    public int getSunlight(int x, int y, int z) {
        return getSunlight(getLocationInArray(x, y, z));
    }

    public int getSunlight(int index) {
        return sunLightMap[index];
    }

    public int getSunlightSafe(int x, int y, int z) {
        if (outsideHeightBounds(y)) {
            return GameFactory.getInstance().getWorld().getGameClock().getSunLightLevel();
        }

        // Neighbour lookup comes first. For in-chunk coordinates getNeighborSide gives UNDEFINED
        // and the lookup returns null, so local data is used.
        Chunk chunk = getNeighbor(x, z);
        if (chunk != null) {
            return chunk.getSunlight(x, y, z);
        } else if (!outsideThisChunkBounds(x, z)) {
            return getSunlight(x, y, z);
        }

        // Outside the chunk with no neighbour, reads as darkness.
        return 0;
    }

    /**
     * Checks whether the local x and z coordinates lie outside this chunk.
     *
     * @param x X coordinate.
     * @param z Z coordinate.
     * @return True if outside of the chunk.
     */
    private boolean outsideThisChunkBounds(int x, int z) {
        return x < 0 || z < 0 || x >= WIDTH || z >= WIDTH;
    }

    private boolean outsideHeightBounds(int y) {
        return y < 0 || y >= HEIGHT;
    }

    public void setVisibility(Visibility Val) {
        this.visibility = Val;
    }

    public Visibility getVisibility() {
        return this.visibility;
    }

    public boolean checkVisibility(Visibility Val) {
        return this.visibility == Val;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Update method for asynchronous generator. Schedules recalculate mesh for the chunk.
     * <br/>
     * Should be called only from the ChunkUpdateScheduler!
     */
    public void update() {
        // Called by the scheduler. INITIALIZED only advances to TERRAIN_CREATED and stays in
        // UPDATE, so the next pass builds the mesh.
        switch (updateState) {
            case DISPOSE:
                dispose();
                break;
            case UPDATE:
                if (checkAtLeastState(State.TERRAIN_CREATED)) {
                    GameFactory.getInstance().getDebug().startPerformanceTest("ChunkRecalculate");
                    // Passes true while the chunk has not yet reached READY.
                    recalculateMesh(!isReady());
                    GameFactory.getInstance().getDebug().stopPerformanceTest("ChunkRecalculate");
                    updateState = UpdateState.READY;
                } else if (checkState(State.INITIALIZED)) {
                    state = State.TERRAIN_CREATED;
                    updateState = UpdateState.UPDATE;
                    recalculateLightning();

                }

                break;
            case RECALCULATE_LIGHT:
                if (checkAtLeastState(State.TERRAIN_CREATED)) {
                    recalculateMesh(!isReady(), true);
                    // Sunlight is wiped after the mesh rebuild and recomputed from scratch.
                    Arrays.fill(sunLightMap, DARKNESS);
                    recalculateLightning();
                    updateState = UpdateState.READY;
                }

                break;
            default:
                break;
        }
        // Cleared at the end of every update, including DISPOSE, so the chunk can be queued again.
        inUpdateQueue = false;
    }

    /**
     * Allocates chunk blocks (hard terrain)
     *
     * @param sectorMaps Generator sector maps.
     */
    @SuppressWarnings("unchecked")
    public void setupTerrain(Class<? extends IBlock>[][] sectorMaps) {

        // A negative generator ID means no terrain was assigned, and nothing is filled.
        if (this.lastGeneratorID < 0) {
            return;
        }

        Vector3 worldPosOfXYZ = new Vector3();

        for (int y = 0; y < HEIGHT; y++) {
            int sectorIndex = getSectorIndex(y);
            for (int x = 0; x < WIDTH; x++) {
                for (int z = 0; z < WIDTH; z++) {

                    worldPosOfXYZ.set(x, y, z).add(this.worldPosition);
                    Class<? extends IBlock> blockClass = AirBlock.class;

                    if (sectorMaps != null && sectorMaps[sectorIndex] != null) {
                        // Sector maps use the same x/z layout as the flat block map, with y
                        // reduced into 0..15.
                        blockClass = sectorMaps[sectorIndex][getLocationInArray(x, y % SECTOR_HEIGHT, z)];
                    } else {
                        blockClass = AirBlock.class;
                    }


                    setBlock(x, y, z, BlockAndItemRegister.getInstance().getBlockByClass(blockClass));
                }
            }
        }
    }

    /**
     * Adds this chunk into the schedule update queue.
     */
    private void scheduleForceUpdate() {

        // Only READY chunks not already queued are handed to the scheduler. The static
        // updateScheduler must be set beforehand.
        if (!inUpdateQueue && isReady()) {
            scheduleUpdate();
            updateScheduler.onSchedule(this);
        }
    }

    public void setInUpdateQueue() {
        inUpdateQueue = true;
    }

    public void scheduleUpdate() {
        this.updateState = UpdateState.UPDATE;
    }

    public void scheduleTimeChange() {
        this.updateState = UpdateState.CHANGE_TIME;
    }

    public void scheduleRecalculateLight() {
        this.updateState = UpdateState.RECALCULATE_LIGHT;
    }

    public void scheduleDispose() {
        this.updateState = UpdateState.DISPOSE;
    }

    public boolean checkAtLeastState(State val) {
        // Locks on the current enum constant, which is shared globally and changes when state is
        // reassigned. It does not tie this check to writers of state.
        synchronized (state) {
            return state.ordinal() >= val.ordinal();
        }
    }

    public boolean checkState(State val) {
        synchronized (state) {
            return val.ordinal() == state.ordinal();
        }
    }


    public boolean checkUpdateState(UpdateState val) {
        return val.ordinal() == updateState.ordinal();
    }

    public boolean isUpdating() {
        // Every state except READY, including NONE, counts as updating.
        return updateState.ordinal() != UpdateState.READY.ordinal();
    }

    public boolean isReady() {
        synchronized (state) {
            return state.ordinal() == State.READY.ordinal();
        }
    }

    public void setAsBoundaryChunk(boolean val) {
        this.boundaryChunk = val;
    }

    public boolean isBoudaryChunk() {
        return this.boundaryChunk;
    }

    /**
     * Renders chunk mesh into the selected channel.
     *
     * @param camera   CameraController to test visibility.
     * @param provider MeshRenderableProvider to pass mesh part to render.
     */
    public void renderMeshes(Camera camera, MeshRenderableProvider provider) {

        //Skip rendering if the chunk is not ready!
        if (!isReady())
            return;


        Vector3 worldChunkPosition = new Vector3(worldPosition);
        // Height is set to the camera's, so the frustum test uses only the horizontal position.
        // The radius is 32 blocks.
        worldChunkPosition.y = camera.position.y;
        setActive(true);
        if (!camera.frustum.sphereInFrustum(worldChunkPosition, WIDTH * 2)) {
            setActive(false);
            return;
        }

        // Render chunk.
        provider.setActiveChannel(MeshRenderableProvider.ChannelType.NORMAL);
        renderMeshes(provider, false);

        // Render alpha meshes.
        provider.setActiveChannel(MeshRenderableProvider.ChannelType.ALPHA);
        renderMeshes(provider, true);
    }

    private void renderMeshes(MeshRenderableProvider provider, boolean alpha) {
        List<VoxelMesh> meshesList = alpha ? alphaMeshes : meshes;

        if (meshesList == null) {
            return;
        }

        for (VoxelMesh boxMesh : meshesList) {
            if (boxMesh == null) {
                continue;
            }

            boxMesh.update();

            // Each mesh is added twice, once with the flag false and once with it true.
            provider.addMeshToRenderable(boxMesh, worldPosition, false);
            provider.addMeshToRenderable(boxMesh, worldPosition, true);
        }
    }

    /**
     * Notify neighbor chunks about block change on border and their sector needs to be updated.
     *
     * @param localX Block local x coordinate.
     * @param localY Block local y coordinate.
     * @param localZ Block local z coordinate.
     */

    private void notifyNeighborAboutBorderChange(int localX, int localY, int localZ) {
        if (!isReady()) {
            return;
        }

        boolean overflowX = outsideThisChunkBounds(localX + 1, localZ);
        boolean underflowX = outsideThisChunkBounds(localX - 1, localZ);

        boolean overflowZ = outsideThisChunkBounds(localX, localZ + 1);
        boolean underflowZ = outsideThisChunkBounds(localX, localZ - 1);

        // Only blocks on x or z 0 or 15 affect a neighbour's mesh.
        if (!overflowX && !overflowZ && !underflowX && !underflowZ) {
            return;
        }

        Chunk neighbor = null;

        // A corner block on both x and z updates both neighbours. Diagonal chunks are not
        // notified.
        if (overflowX) {
            neighbor = getNeighbor(localX + 1, localZ);
            if (neighbor != null) {
                neighbor.forceUpdateMeshForSector(localY);
            }
        } else if (underflowX) {
            neighbor = getNeighbor(localX - 1, localZ);
            if (neighbor != null) {
                neighbor.forceUpdateMeshForSector(localY);
            }
        }

        if (overflowZ) {
            neighbor = getNeighbor(localX, localZ + 1);
            if (neighbor != null) {
                neighbor.forceUpdateMeshForSector(localY);
            }
        } else if (underflowZ) {
            neighbor = getNeighbor(localX, localZ - 1);
            if (neighbor != null) {
                neighbor.forceUpdateMeshForSector(localY);
            }
        }
    }

    /**
     * Link chunk with neighbor.
     *
     * @param neighbor Neighbor to link with.
     * @param side     Where is the neighbor? Set relative to this chunk. Must be a cardinal direction.
     */
    public void linkWithNeighbor(Chunk neighbor, NeighborSide side) {
        if (neighbor == null) {
            return;
        }

        this.setNeighbor(neighbor, side);
        neighbor.setNeighbor(this, NeighborSide.getOpposite(side));
    }

    private boolean setNeighbor(Chunk neighbor, NeighborSide side) {
        if (neighbors == null) {
            return false;
        }

        // Slots are indexed by side ordinal. Re-linking the same side still counts up to
        // MAX_NEIGHBORS, so the counter can overstate the number of filled slots.
        neighbors[side.ordinal()] = neighbor;
        if (numberOfNeighbors < MAX_NEIGHBORS) {
            numberOfNeighbors++;
            return false;
        } else {
            return true;
        }
    }

    public void removeNeighbor(NeighborSide side) {
        if (neighbors == null || numberOfNeighbors <= 0) {
            return;
        }

        neighbors[side.ordinal()] = null;
        // The count goes down even if the slot was already empty.
        numberOfNeighbors--;
    }

    public boolean checkNeigborsState(State val) {
        for (Chunk n : neighbors) {
            // Requires all four slots. Any missing neighbour fails the check.
            if (n == null) return false;
            if (!n.checkAtLeastState(val)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasNeighbor(NeighborSide side) {
        return neighbors == null ? false : neighbors[side.ordinal()] != null;
    }

    public boolean hasAllNeighbors() {
        return numberOfNeighbors == MAX_NEIGHBORS;
    }

    /**
     * X takes priority, so a diagonal coordinate resolves to LEFT or RIGHT only.
     */
    public NeighborSide getNeighborSide(int x, int z) {
        if (x >= WIDTH) {
            return NeighborSide.RIGHT;
        } else if (x < 0) {
            return NeighborSide.LEFT;
        } else if (z >= WIDTH) {
            return NeighborSide.FRONT;
        } else if (z < 0) {
            return NeighborSide.BACK;
        }

        return NeighborSide.UNDEFINED;
    }

    public Chunk getNeighbor(NeighborSide side) {
        if (side == NeighborSide.UNDEFINED) {
            return null;
        }

        if (neighbors == null) {
            return null;
        }

        return neighbors[side.ordinal()];
    }

    public Chunk getNeighbor(int x, int z) {
        return getNeighbor(getNeighborSide(x, z));
    }

    public void dispose() {
        // A second call is a no-op. After disposal most fields are null, so other methods should
        // not be called.
        if (checkState(State.DISPOSED)) {
            return;
        }

        // Dispose all creatures in this chunk
        if (!creatures.isEmpty()) {
            disposeCreatures();
        }

        if (neighbors != null) {
            for (int i = 0; i < MAX_NEIGHBORS; i++) {
                if (neighbors[i] != null) {
                    // Unlinks this chunk from each neighbour's opposite slot before dropping
                    // references.
                    neighbors[i].removeNeighbor(NeighborSide.getOpposite(i));
                    neighbors[i] = null;
                }
            }
        }
        neighbors = null;

        if (meshes != null) {
            for (VoxelMesh mesh : meshes) {
                mesh.dispose();
            }
            meshes.clear();
        }
        meshes = null;

        if (alphaMeshes != null) {
            for (VoxelMesh mesh : alphaMeshes) {
                mesh.dispose();
            }
            alphaMeshes.clear();
        }
        alphaMeshes = null;

        if (blockStates != null) {
            blockStates.clear();
        }
        blockStates = null;

        if (simulationStorage != null) {
            simulationStorage.clear();
        }
        simulationStorage = null;

        if (modifications != null) {
            modifications.clear();
        }
        modifications = null;

        if (lightSourceQueue != null) {
            lightSourceQueue.clear();
        }
        lightSourceQueue = null;

        if (ignoredIds != null) {
            ignoredIds.clear();
        }

        if (blockMap != null) {
            Arrays.fill(blockMap, null);
        }
        blockMap = null;

        sunLightMap = null;
        sourceLightMap = null;

        mapOfChunk = null;
        heightMap = null;
        sectorChanged = null;
        sectorUpdated = null;
        state = State.DISPOSED;
    }

    public State getState() {
        return this.state;
    }

    private int getHeightInDirection(int[][] heightMap, int x, int z, int dirX, int dirZ) {
        int newX = x + dirX;
        int newZ = z + dirZ;

        // Pokud zůstaváme uvnitř aktuálního chunku
        if (newX >= 0 && newX < WIDTH && newZ >= 0 && newZ < WIDTH) {
            return heightMap[newX][newZ];
        }

        // Pokud vyjíždíme ven z chunku, potřebujeme informaci ze sousedního chunku
        if (dirX > 0 && newX >= WIDTH) {
            // Potřebujeme informaci z chunku vpravo
            int[] neighborHeights = getNeighborBorderHeights(NeighborSide.RIGHT);
            // Out-of-chunk reads use the neighbour's border row, or 0 when it is missing. With
            // dirX = dirZ = 1, the X branch takes the corner case.
            return neighborHeights[newZ % WIDTH];
        } else if (dirX < 0 && newX < 0) {
            // Potřebujeme informaci z chunku vlevo
            int[] neighborHeights = getNeighborBorderHeights(NeighborSide.LEFT);
            return neighborHeights[newZ % WIDTH];
        } else if (dirZ > 0 && newZ >= WIDTH) {
            // Potřebujeme informaci z chunku vpředu
            int[] neighborHeights = getNeighborBorderHeights(NeighborSide.FRONT);
            return neighborHeights[newX % WIDTH];
        } else if (dirZ < 0 && newZ < 0) {
            // Potřebujeme informaci z chunku vzadu
            int[] neighborHeights = getNeighborBorderHeights(NeighborSide.BACK);
            return neighborHeights[newX % WIDTH];
        }

        // Reached only for a zero direction.
        return heightMap[x][z];
    }

    private Color calculateAverageColor(IBlock[][] mapOfChunk, int startX, int startY, int size) {
        float r = 0, g = 0, b = 0;
        int count = 0;

        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                // Expects startX + size and startY + size to stay within 16, so the pixmap must be
                // at most 16/size pixels per side.
                IBlock block = mapOfChunk[startX + i][startY + j];
                if (block != null) {
                    Color color = block.getColorOnMap();
                    r += color.r;
                    g += color.g;
                    b += color.b;
                    count++;
                }
            }
        }

        if (count > 0) {
            return new Color(r / count, g / count, b / count, 1f);
        }
        return Color.BLACK;
    }

    public Pixmap getPixmapOfChunk(Pixmap pixmapOfChunk, int blockSizeInMap, int zoomLevel) {
        // Generate map of chunk if we dont have initialize map
        if (mapNeedUpdate) {
            // Clean mapOfChunk
            for (int i = 0; i < mapOfChunk.length; i++) {
                for (int j = 0; j < mapOfChunk[i].length; j++) {
                    mapOfChunk[i][j] = null;
                }
            }
            generateMapOfChunk();
        }

        if (zoomLevel == 5) {
            // 8x8 blocky model
            blockSizeInMap = 2;
            for (int px = 0; px < pixmapOfChunk.getWidth(); px++) {
                for (int py = 0; py < pixmapOfChunk.getHeight(); py++) {
                    int startX = px * blockSizeInMap;
                    int startY = py * blockSizeInMap;

                    Color avgColor = calculateAverageColor(mapOfChunk, startX, startY, blockSizeInMap);

                    pixmapOfChunk.setColor(avgColor);
                    pixmapOfChunk.fillRectangle(px, py, 1, 1);
                }
            }
        } else if (zoomLevel == 6) {
            // 4x4 bloky bodu v pixmapě
            blockSizeInMap = 4;
            for (int px = 0; px < pixmapOfChunk.getWidth(); px++) {
                for (int py = 0; py < pixmapOfChunk.getHeight(); py++) {
                    int startX = px * blockSizeInMap;
                    int startY = py * blockSizeInMap;

                    Color avgColor = calculateAverageColor(mapOfChunk, startX, startY, blockSizeInMap);

                    pixmapOfChunk.setColor(avgColor);
                    pixmapOfChunk.fillRectangle(px, py, 1, 1);
                }
            }
        } else {
            // All other zoom level use pixel map
            for (int i = 0; i < mapOfChunk.length; i++) {
                for (int j = 0; j < mapOfChunk[i].length; j++) {
                    IBlock block = mapOfChunk[i][j];
                    Color color;
                    if (block == null) {
                        color = Color.BLACK; // Or any default color for empty blocks
                    } else {
                        color = block.getColorOnMap();
                    }

                    int currentHeight = heightMap[i][j];
                    // Shading compares each column with its diagonal +x, +z neighbour. Lower is
                    // darker and higher is lighter.
                    int heightInLightDirection = getHeightInDirection(heightMap, i, j, 1, 1);

                    // Simulace dynamického zdroje světla
                    if (currentHeight < heightInLightDirection) {
                        // Těžké stíny - použijeme tmavší barvu
                        pixmapOfChunk.setColor(ColorUtils.darken(color, 0.3f)); // Upravte koeficient pro tmavost
                    } else if (currentHeight > heightInLightDirection) {
                        // Světlá strana - použijeme světlejší barvu
                        pixmapOfChunk.setColor(ColorUtils.lighten(color, 0.3f)); // Upravte koeficient pro světlost
                    } else {
                        // Normální barva pro body ve stejné výšce
                        pixmapOfChunk.setColor(color);
                    }
                    // Always draw rectangle because water can be placed anaywhere
                    pixmapOfChunk.fillRectangle(i * blockSizeInMap, j * blockSizeInMap, blockSizeInMap, blockSizeInMap);
                }

            }
        }

        return pixmapOfChunk;
    }


    public void generateMapOfChunk() {
        // Scans downward from y = 251 and takes the first map-visible block for each column. It
        // stops early once every column is filled.
        for (int y = HEIGHT - 5; y != -1; y--) {
            boolean minimapFull = true;
            for (int x = 0; x < WIDTH; x++) {
                for (int z = 0; z < WIDTH; z++) {
                    if (mapOfChunk[x][z] == null) {
                        IBlock block = getBlock(x, y, z);
                        if (block == null) {
                            // A null block stops only the inner z loop for this x.
                            break;
                        } else if (block.isVisibleOnMap()) {
                            mapOfChunk[x][z] = block;
                            heightMap[x][z] = y;
                        }
                    }
                    if (mapOfChunk[x][z] == null) {
                        minimapFull = false;
                    }
                }
            }
            if (minimapFull) {
                break;
            }
        }
        mapNeedUpdate = false;
    }

    private int[] getNeighborBorderHeights(NeighborSide side) {
        int[] borderHeights = new int[WIDTH];
        Chunk neighbor = getNeighbor(side);

        if (neighbor == null) {
            // Pokud soused neexistuje, na okraji je výška 0
            Arrays.fill(borderHeights, 0); // or any default height
            return borderHeights;
        }

        switch (side) {
            case LEFT:
                // Vezmeme poslední sloupec z levého souseda
                for (int z = 0; z < WIDTH; z++) {
                    borderHeights[z] = neighbor.heightMap[WIDTH - 1][z];
                }
                break;
            case RIGHT:
                // Vezmeme první sloupec z pravého souseda
                for (int z = 0; z < WIDTH; z++) {
                    borderHeights[z] = neighbor.heightMap[0][z];
                }
                break;
            case FRONT:
                // Vezmeme první řádek z předního souseda
                for (int x = 0; x < WIDTH; x++) {
                    borderHeights[x] = neighbor.heightMap[x][0];
                }
                break;
            case BACK:
                // Vezmeme poslední řádek ze zadního souseda
                for (int x = 0; x < WIDTH; x++) {
                    borderHeights[x] = neighbor.heightMap[x][WIDTH - 1];
                }
                break;
            default:
                break;
        }

        return borderHeights;
    }

    public Vector3 getWorldPosition(int localX, int localY, int localZ) {
        return worldPosition.cpy().add(localX, localY, localZ);
    }

    /**
     * Adds a creature to this chunk
     * Lazy creation is handled by the calling code before adding
     */
    public void addCreature(Creature creature) {
        if (creature != null) {
            synchronized (creatures) {
                // Duplicates are ignored. The creature is registered as a world actor only the
                // first time.
                if (!creatures.contains(creature)) {
                    creatures.add(creature);
                    // Add creature as Actor to world for lifecycle management (dispose, etc.)
                    GameFactory.getInstance().getWorld().addActor(creature);
                }
            }
        }
    }

    /**
     * Removes a creature from this chunk
     */
    public void removeCreature(Creature creature) {
        synchronized (creatures) {
            // Removal and actor deregistration happen under the list lock. A failure to deregister
            // is only logged.
            creatures.remove(creature);
            // Remove creature as Actor from world
            try {
                GameFactory.getInstance().getWorld().removeActor(creature);
            } catch (Exception e) {
                logger.warning("Could not remove creature from world actors: " + e.getMessage());
            }
        }
    }

    /**
     * Gets all creatures in this chunk
     */
    public List<Creature> getCreaturesInChunk() {
        synchronized (creatures) {
            // Returns a copy so callers can iterate without holding the lock.
            return new ArrayList<>(creatures);
        }
    }

    /**
     * Removes all creatures from this chunk
     */
    public void disposeCreatures() {
        synchronized (creatures) {
            // Each creature is removed from the world actors, then the list is cleared.
            for (Creature creature : creatures) {
                try {
                    GameFactory.getInstance().getWorld().removeActor(creature);
                } catch (Exception e) {
                    logger.warning("Could not remove creature from world actors: " + e.getMessage());
                }
            }
            creatures.clear();
        }
    }

    /**
     * Serializes all creatures in this chunk for saving
     */
    public List<SerializedCreature> getSerializedCreatures() {
        synchronized (creatures) {
            if (creatures.isEmpty()) {
                return Collections.emptyList();
            }

            List<SerializedCreature> serialized = new ArrayList<>(creatures.size());
            for (Creature creature : creatures) {
                // Creatures without a type ID are not saved.
                if (creature != null && creature.getCreatureDefinitionTypeId() != null) {
                    Vector3 pos = creature.translation;
                    SerializedCreature sc = new SerializedCreature(
                        creature.getCreatureDefinitionTypeId(),
                        new Vector3(pos.x, pos.y, pos.z),
                        creature.getHealth(),
                        creature.creatureID.toString()
                    );
                    serialized.add(sc);
                }
            }
            return serialized;
        }
    }

    /**
     * Loads creatures from serialized data
     * Only processes creatures that have valid definitions registered
     * Creatures are queued to spawn lazily, a few per frame
     */
    public void loadSerializedCreatures(List<SerializedCreature> serializedCreatures) {
        if (serializedCreatures == null || serializedCreatures.isEmpty()) {
            return;
        }

        // Mark that creatures were loaded from file to prevent regeneration
        creaturesLoadedFromFile = true;

        for (SerializedCreature sc : serializedCreatures) {
            try {
                // Check if creature type is registered
                ICreatureDefinition definition = CreatureDefinitionRegistry.getInstance()
                    .getDefinition(sc.getCreatureTypeId());

                if (definition == null) {
                    // Definition not loaded - skip this creature
                    GameFactory.getInstance().getDebug().console(
                        "Warning: Cannot load creature of unknown type: " + sc.getCreatureTypeId()
                    );
                    continue;
                }

                // Create a spawn candidate at the saved position
                Position position = new Position(sc.getX(), sc.getY(), sc.getZ());
                CreatureSpawnCandidate candidate = new CreatureSpawnCandidate(position);

                // Queue for lazy spawning (processed by processPendingCreatureSpawns)
                synchronized (pendingCreatureSpawns) {
                    pendingCreatureSpawns.add(new PendingCreatureSpawn(candidate, definition, sc));
                }

            } catch (Exception e) {
                GameFactory.getInstance().getDebug().consoleException(e);
            }
        }
    }

    /**
     * Checks if creatures were loaded from a save file
     */
    public boolean wereCreaturesLoadedFromFile() {
        return creaturesLoadedFromFile;
    }

    /**
     * Checks if creature spawning has been scheduled for this chunk
     */
    public boolean isCreatureSpawningScheduled() {
        return creatureSpawningScheduled;
    }

    /**
     * Marks that creature spawning has been scheduled for this chunk
     */
    public void markCreatureSpawningScheduled() {
        this.creatureSpawningScheduled = true;
    }

    /**
     * Record for pending creature spawn candidates
     * @param savedData Optional - if not null, this is a loaded creature that should restore its state
     */
    public record PendingCreatureSpawn(CreatureSpawnCandidate candidate, ICreatureDefinition definition, SerializedCreature savedData) {
        public PendingCreatureSpawn(CreatureSpawnCandidate candidate, ICreatureDefinition definition) {
            this(candidate, definition, null);
        }
    }

    /**
     * Checks if this chunk can spawn more creatures
     */
    public boolean canSpawnMoreCreatures() {
        synchronized (creatures) {
            return creatures.size() < MAX_CREATURES_PER_CHUNK;
        }
    }

    /**
     * Adds a creature spawn candidate to the pending queue
     * Will be processed lazily, a few per frame
     *
     * @param candidate The spawn candidate
     * @param definition The creature definition
     */
    public void addPendingCreatureSpawn(CreatureSpawnCandidate candidate, ICreatureDefinition definition) {
        // Check both current creatures and pending spawns to respect the limit
        synchronized (creatures) {
            // This check and the one below use separate locks, so the limit is only approximate
            // under concurrent callers.
            if (creatures.size() >= MAX_CREATURES_PER_CHUNK) {
                return;
            }
        }

        synchronized (pendingCreatureSpawns) {
            // Counts queued spawns too, so the total stays below 20.
            if (creatures.size() + pendingCreatureSpawns.size() >= MAX_CREATURES_PER_CHUNK) {
                return;
            }
            pendingCreatureSpawns.add(new PendingCreatureSpawn(candidate, definition));
        }
    }

    /**
     * Checks if there are pending creature spawns for this chunk
     */
    public boolean hasPendingCreatureSpawns() {
        return !pendingCreatureSpawns.isEmpty();
    }

    /**
     * Processes a few pending creature spawns
     * Should be called every frame to gradually spawn creatures
     *
     * GAME THREAD ONLY - Safe to call libGDX methods!
     */
    public void processPendingCreatureSpawns() {
        List<PendingCreatureSpawn> toProcess;

        // Get a batch of pending spawns to process
        synchronized (pendingCreatureSpawns) {
            if (pendingCreatureSpawns.isEmpty()) {
                return;
            }

            // Take up to MAX_CREATURES_PER_FRAME spawns
            int batchSize = Math.min(MAX_CREATURES_PER_FRAME, pendingCreatureSpawns.size());
            // Copies, then removes, the first up to 6 entries while holding the lock. Creation
            // runs unlocked afterwards.
            toProcess = new ArrayList<>(pendingCreatureSpawns.subList(0, batchSize));
            pendingCreatureSpawns.subList(0, batchSize).clear();
        }

        long startTime = System.currentTimeMillis();
        int successCount = 0;

        for (PendingCreatureSpawn spawn : toProcess) {
            try {
                // Time each creature creation
                long creatureStart = System.currentTimeMillis();

                Creature creature = spawn.definition.createCreatureInstance(spawn.candidate);

                if (creature == null) {
                    GameFactory.getInstance().getDebug().console(
                        "Failed to create creature of type '" + spawn.definition.getCreatureTypeId() +
                        "' at " + spawn.candidate.position()
                    );
                    continue;
                }

                spawn.definition.initializeCreature(creature);

                // Restore saved state if this is a loaded creature
                if (spawn.savedData != null) {
                    creature.setHealth(spawn.savedData.getHealth());
                    // Restore UUID if valid
                    try {
                        // A malformed UUID keeps the one created with the creature.
                        creature.creatureID = UUID.fromString(spawn.savedData.getUuid());
                    } catch (Exception e) {
                        // Invalid UUID, keep generated one
                    }
                }

                // Add to chunk
                addCreature(creature);
                successCount++;

                long creatureTime = System.currentTimeMillis() - creatureStart;
                if (creatureTime > 50) {
                    logger.warning("Slow creature creation: " + creatureTime + "ms for " + spawn.definition.getCreatureTypeId());
                }

            } catch (Exception e) {
                GameFactory.getInstance().getDebug().consoleException(e);
            }
        }

        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 100 && successCount > 0) {
            logger.info("Processed " + successCount + " creatures in " + totalTime + "ms (" + (totalTime / successCount) + "ms avg per creature)");
        }
    }

    /**
     * Updates all creatures in this chunk
     */
    public void updateCreatures(float delta) {
        synchronized (creatures) {
            for (Iterator<Creature> iterator = creatures.iterator(); iterator.hasNext(); ) {
                Creature creature = iterator.next();
                if (creature != null) {
                    creature.update(delta);

                    // Check if creature is dead and should be removed
                    if (creature.isDead()) {
                        // Iterator removal avoids ConcurrentModificationException while iterating
                        // under the lock.
                        iterator.remove();

                        logger.fine("[Chunk] Removed dead " + creature.creatureType + " (ID: " + creature.creatureID + ") from chunk. Remaining: " + creatures.size());

                        // Remove from world actors
                        try {
                            GameFactory.getInstance().getWorld().removeActor(creature);
                            logger.fine("[Chunk] Removed creature from world actors");
                        } catch (Exception e) {
                            logger.warning("Could not remove dead creature from world actors: " + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders all creatures in this chunk
     * MUST be called from game thread
     */
    public void renderCreatures(ModelBatch modelBatch, Environment env) {
        synchronized (creatures) {
            for (Creature creature : creatures) {
                // Skip dead creatures
                if (creature.isDead()) {
                    continue;
                }

                // If creature has multiple body parts, render each one
                List<CreatureBodyPart> bodyParts = creature.getBodyParts();
                // Multi-part creatures render their parts. Otherwise the creature itself is
                // rendered.
                if (bodyParts != null && !bodyParts.isEmpty()) {
                    for (CreatureBodyPart part : bodyParts) {
                        modelBatch.render(part.modelInstance, env);
                    }
                } else {
                    // Single model creature (fallback)
                    modelBatch.render(creature, env);
                }
            }
        }
    }

    /**
     * Converts world coordinates to local chunk coordinates and clamps them to [0,15] and height [0,255]
     */
    public int[] toLocalCoords(int worldX, int worldY, int worldZ) {
        // World Y is used directly as local Y. All three values are clamped, so positions outside
        // the chunk read the nearest border zone instead of failing.
        int localX = worldX - (int) worldPosition.x;
        int localY = worldY; // Assuming worldY is already 0-255 within chunk
        int localZ = worldZ - (int) worldPosition.z;

        // Clamp to ensure valid array indices
        localX = Math.min(Math.max(localX, 0), WIDTH - 1);
        localZ = Math.min(Math.max(localZ, 0), WIDTH - 1);
        localY = Math.min(Math.max(localY, 0), HEIGHT - 1);

        return new int[]{localX, localY, localZ};
    }

    /**
     * Calculates the index in the temperature map for the given local chunk coordinates.
     *
     * @param localX Local X (0-15)
     * @param localY Local Y (0-255)
     * @param localZ Local Z (0-15)
     * @return Index in generatedTemperatureMap array
     */
    public static int getTempIndex(int localX, int localY, int localZ) {
        // Coordinates are expected in local range. Integer division maps 0..7 to zone 0 and 8..15
        // to zone 1 on x and z, and y into zones 0..31.
        int cx = localX / TEMP_ZONE_SIZE;
        int cy = localY / TEMP_ZONE_SIZE;
        int cz = localZ / TEMP_ZONE_SIZE;

        return cx * TEMP_ZONE_WIDTH * TEMP_ZONE_HEIGHT + cy * TEMP_ZONE_WIDTH  + cz;
    }

    /**
     * Get the original generated temperature at local coordinates (immutable base temperature)
     */
    public byte getOriginalTemperature(int x, int y, int z) {
        return generatedTemperatureMap[getTempIndex(x,y,z)];
    }

    /**
     * Get the original generated temperature at a Position (immutable base temperature)
     */
    public byte getOriginalTemperature(Position position) {
        int[] local = toLocalCoords(position.getIntX(), position.getIntY(), position.getIntZ());
        return generatedTemperatureMap[getTempIndex(local[0], local[1], local[2])];
    }

    /**
     * Get current temperature at local coordinates (runtime modifiable)
     */
    public byte getTemperature(int x, int y, int z) {

        return currentTemperatureMap[getTempIndex(x,y,z)];
    }

    /**
     * Get current temperature at a Position (runtime modifiable)
     */
    public byte getTemperature(Position position) {
        int[] local = toLocalCoords(position.getIntX(), position.getIntY(), position.getIntZ());
        return currentTemperatureMap[getTempIndex(local[0], local[1], local[2])];
    }

    /**
     * Set current temperature at local coordinates (runtime modifiable)
     */
    public void setTemperature(int x, int y, int z, byte temperature) {

        currentTemperatureMap[getTempIndex(x,y,z)] = temperature;
    }

    /**
     * Set current temperature at a Position (runtime modifiable)
     */
    public void setTemperature(Position position, byte temperature) {
        int[] local = toLocalCoords(position.getIntX(), position.getIntY(), position.getIntZ());
        currentTemperatureMap[getTempIndex(local[0], local[1], local[2])] = temperature;
    }

    /**
     * Restore temperature to original generated value at local coordinates
     */
    public void restoreTemperature(int x, int y, int z) {
        int idx = getTempIndex(x,y,z);
        currentTemperatureMap[idx] = generatedTemperatureMap[idx];
    }

    /**
     * Restore temperature to original generated value at a Position
     */
    public void restoreTemperature(Position position) {
        int[] local = toLocalCoords(position.getIntX(), position.getIntY(), position.getIntZ());
        int idx = getTempIndex(local[0], local[1], local[2]);
        currentTemperatureMap[idx] = generatedTemperatureMap[idx];
    }

    public HashMap<Position, StorageState> getAllChests() {
        return chests;
    }

    public StorageState getChest(Position pos) {
        return chests.get(pos);
    }

    public void setChest(Position pos, StorageState state) {
        this.chests.put(pos, state);
    }

    public void removeChest(Position pos) {
        this.chests.remove(pos);
    }

    /**
     * Sides of a chunk. UNDEFINED is not a side.
     */
    public enum NeighborSide {
        //@formatter:off
        LEFT,
        RIGHT,
        FRONT,
        BACK,
        UNDEFINED;
        //@formatter:on

        public static NeighborSide getOpposite(NeighborSide side) {
            return getOpposite(side.ordinal());
        }

        public static NeighborSide getOpposite(int side) {
            // Relies on declaration order LEFT=0, RIGHT=1, FRONT=2, BACK=3, which also indexes the
            // neighbors array.
            switch (side) {
                case 0:// LEFT
                    return NeighborSide.RIGHT;
                case 1:// RIGHT
                    return NeighborSide.LEFT;
                case 2:// FRONT
                    return NeighborSide.BACK;
                case 3:// BACK
                    return NeighborSide.FRONT;
            }
            return UNDEFINED;
        }

        /**
         * The result is only non-zero for the axis that matches the side. Example: RIGHT with
         * x=true gives +1.
         */
        public int getGridShift(boolean x, boolean z) {
            switch (this) {
                case LEFT:
                    return x ? -1 : 0;
                case RIGHT:
                    return x ? 1 : 0;
                case FRONT:
                    return z ? 1 : 0;
                case BACK:
                    return z ? -1 : 0;
            }
            return 0;
        }

    }


}

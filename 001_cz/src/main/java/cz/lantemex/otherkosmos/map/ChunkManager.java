/*
 * Keeps the chunks around the camera loaded, generated, lit, shown and saved, holding them in a
 * concurrent map keyed by grid position hash. update takes the camera position and queues ADD
 * tasks for every cell within a Manhattan-distance diamond around it. It also marks chunks visible
 * or hidden, schedules creature spawning and queues REMOVE tasks for chunks beyond the unload
 * distance. The thread started by startChunkUpdateThread takes those tasks from a deque. It loads
 * chunks from disk or creates them, drives them through the ordered generator pipeline until
 * READY, and saves and unlinks removed chunks. Chunk update requests arrive through onSchedule and
 * go to the front of the same deque, while debug overlays registered in the constructor read the
 * buffers and generator timings.
 */
package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ArrayMap;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MissingBlock;
import cz.lantemex.otherkosmos.map.Chunk.NeighborSide;
import cz.lantemex.otherkosmos.map.Chunk.State;
import cz.lantemex.otherkosmos.map.Chunk.Visibility;
import cz.lantemex.otherkosmos.map.ChunkManagerTask.Type;
import cz.lantemex.otherkosmos.map.events.ChunkUpdateSchedulerEventListener;
import cz.lantemex.otherkosmos.map.generators.CreaturePositionGenerator;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.map.renderables.MeshRenderableProvider;
import cz.lantemex.otherkosmos.map.renderables.MeshRenderableProvider.ChannelType;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.settings.GlobalSettings;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.utils.Utils;

import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import static cz.lantemex.otherkosmos.map.Chunk.State.LOW_DETAIL_GENERATED;
import static cz.lantemex.otherkosmos.map.Chunk.State.READY;
import static cz.lantemex.otherkosmos.map.Chunk.State.TERRAIN_CREATED;

/**
 * Registered with Chunk as its update scheduler in the constructor, so chunk update requests come
 * back through onSchedule. Queued tasks are processed only once startChunkUpdateThread has run.
 */
public class ChunkManager implements ChunkUpdateSchedulerEventListener {
    /**
     * Manhattan radius, in chunks, within which chunks are requested and shown; it is the
     * configured visible radius plus 5, so a radius of 10 gives 15.
     */
    private int visibleChunks = 10;
    /**
     * Manhattan distance beyond which a loaded chunk is queued for REMOVE. It is visibleChunks
     * plus four times each generator's offset, which leaves a ring of hidden chunks around the
     * visible diamond.
     */
    private int allchunksCount = 0;
    private int cycles = 0;
    /**
     * Number of grid cells within Manhattan distance visibleChunks, compared with totalReadyChunks
     * so update can skip work. It is static, so the last constructed or reconfigured manager sets
     * it for every instance.
     */
    private static int TOTAL_VISIBLE_CHUNKS = 0;
    
    private static Vector3 GRAVITY_FLY = new Vector3(0, 0, 0);

    private World world;

    /**
     * Blocks waiting for the chunk at a position hash to be loaded, keyed the same way as
     * chunkBuffer. They are placed by tryAppendMissingBlocks and dropped when that chunk is
     * removed.
     */
    private ConcurrentHashMap<Long, List<MissingBlock>> missingBlocks = new ConcurrentHashMap<>();
    /**
     * Reentry guard for tryAppendMissingBlocks.
     */
    private boolean lock = false;

    /**
     * All loaded chunks, keyed by Utils.hashOfPosition of their grid x and z. The map is read and
     * written both by the caller of update and by the chunk update thread.
     */
    private volatile ConcurrentHashMap<Long, Chunk> chunkBuffer;

    /**
     * Work queue for the update thread. ADD, REMOVE and RECALCULATE_LIGHT tasks join the tail,
     * while UPDATE tasks from onSchedule are put at the head. Each producer checks contains before
     * adding, so equal tasks are not queued twice.
     */
    private BlockingDeque<ChunkManagerTask> chunkUpdateBuffer;
    private Thread chunkUpdateThread;

    /**
     * Count, from the last full pass of update, of chunks that are ready and have update state
     * READY.
     */
    private int totalReadyChunks = 0;
    /**
     * Loop condition of the update thread; killChunkUpdateThread clears it.
     */
    private boolean running = true;

    /**
     * Camera position in chunk grid units, with y holding the world z axis.
     */
    private Vector2 gridCameraPosition;
    /**
     * Grid cell seen by the previous update. It is null until the first update, so the first call
     * always queues chunks.
     */
    private Vector2 prevGridCameraPosition;

    private int seed;

    /**
     * Set by update from the chunk under the camera: false while that chunk is not ready, and true
     * once its state is READY.
     */
    public boolean isLoaded = false;

    /**
     * Stays null until setRenderableProvider is called, and setupMeshRenderableProvider needs it
     * set.
     */
    private MeshRenderableProvider meshRenderableProvider;

    private Path worldDir;

    /**
     * Generators in the order they run. A generator's ID equals its position here, because
     * addGenerator assigns the current size before adding.
     */
    private final LinkedHashSet<Generator> generators = new LinkedHashSet<>();

    /**
     * Performance statistics for each generator.
     * Tracks execution time in nanoseconds (min, max, sum) and call count for averaging.
     */
    private final Map<Integer, Stat> generatorStats = new HashMap<>();

    /**
     * A static inner class for holding performance statistics for a generator.
     * Tracks min, max, sum time, and a counter for calculating the average.
     * All time is in nanoseconds.
     */
    private static class Stat {
        public double min = Double.MAX_VALUE;
        public double max = Double.MIN_VALUE;
        public double sum = 0.0;
        public double count = 0.0;

        /**
         * Every stored Stat starts from a first sample, so its count is at least 1.
         */
        public Stat(double time) {
            addTime(time);
        }

        /**
         * Folds one sample into min, max, sum and count, then returns this so it can serve as the
         * result of Map.compute.
         */
        public Stat addTime(double time) {
            if (time < min) {
                min = time;
            }
            if (time > max) {
                max = time;
            }
            sum += time;
            count += 1;

            return this;
        }

        public double average() {
            return count == 0 ? 0.0 : sum / count;
        }
    }

    /**
     * Last sun light level seen by recalculateLightIfTimeHasChanged; it is -1 until the first
     * check.
     */
    private int currentLightLevel;

    public ChunkManager(World world, GlobalSettings s, Path worldDir) {
        this.world = world;
        
        this.worldDir = worldDir;
        prevGridCameraPosition = null;
        gridCameraPosition = new Vector2();
        // Adds 5 chunks to the configured radius.
        visibleChunks = s.getTerrain().getVisibleRadius() + 5;
        this.seed = s.getTerrain().getSeed();
        chunkBuffer = new ConcurrentHashMap<>();
        chunkUpdateBuffer = new LinkedBlockingDeque<>();

        currentLightLevel = -1;
        
        meshRenderableProvider = null;
        
        //Calculation of total count of chunks in given range
        TOTAL_VISIBLE_CHUNKS = 2 * (visibleChunks * visibleChunks + visibleChunks) + 1;

        // Makes this manager the target of chunk update requests, which then arrive in onSchedule.
        Chunk.setUpdateScheduler(this);

        // Module generators come first, in priority order. The creature position generator is
        // appended after them, so it gets the highest ID and runs last in the chain.
        refreshGenerators();
        addGenerator(new CreaturePositionGenerator());

        // For example, a visible radius of 10 gives visibleChunks 15, and generators with offsets
        // 0, 1 and 1 add 8. Chunks more than 23 steps away are then unloaded.
        allchunksCount = visibleChunks;

        // Counting chunks that will be loaded/generated at the edge of visibleChunks range.
        for (Generator g : generators) {
            allchunksCount += g.getGeneratorOffset() * 4;
        }

        // Debug line counting queued tasks by type. RECALCULATE_LIGHT tasks count toward the total
        // size but toward none of A, U or R. Iterating the LinkedBlockingDeque is weakly
        // consistent, so the counts can lag the update thread.
        GameFactory.getInstance().getDebug().addItemRender((debugItem) -> {
            debugItem.setRedColor();
            int add = 0, update = 0, remove = 0;

            for (ChunkManagerTask task : chunkUpdateBuffer) {
                if (task.taskType == Type.ADD) {
                    add++;
                } else if (task.taskType == Type.UPDATE) {
                    update++;
                } else if (task.taskType == Type.REMOVE) {
                    remove++;
                }
            }

            debugItem.printLine(String.format("Chunk update buffer size: %d[A:%4d,U:%4d R:%4d]",
                chunkUpdateBuffer.size(), add, update, remove));

            return debugItem.getNextLine();
        });

        GameFactory.getInstance().getDebug().addItemRender((debugItem) -> {
            // Times are stored in nanoseconds, so dividing by 1,000,000 prints milliseconds. Only
            // generator 0 also shows its min and max.
            if (generatorStats.containsKey(0)) {
                debugItem.printLine(String.format("Generator 0 average: %1.6fms min: %1.6f max: %1.6f",
                        generatorStats.get(0).average() / 1_000_000.0,
                        generatorStats.get(0).min / 1_000_000.0,
                        generatorStats.get(0).max / 1_000_000.0));
            }
            
            return debugItem.getNextLine();
        });

        // The next lines show only the average, for generators 1 to 5. Higher IDs get no line.
        GameFactory.getInstance().getDebug().addItemRender((debugItem) -> {
            if (generatorStats.containsKey(1)) {
                debugItem.printLine(String.format("Generator 1 average: %1.6fms",
                        generatorStats.get(1).average() / 1_000_000.0));
            }
            
            return debugItem.getNextLine();
        });

        GameFactory.getInstance().getDebug().addItemRender((debugItem) -> {
            if (generatorStats.containsKey(2)) {
                debugItem.printLine(String.format("Generator 2 average: %1.6fms",
                        generatorStats.get(2).average() / 1_000_000.0));
            }
            
            return debugItem.getNextLine();
        });

        GameFactory.getInstance().getDebug().addItemRender((debugItem) -> {
            if (generatorStats.containsKey(3)) {
                debugItem.printLine(String.format("Generator 3 average: %1.6fms",
                        generatorStats.get(3).average() / 1_000_000.0));
            }
            
            return debugItem.getNextLine();
        });

        GameFactory.getInstance().getDebug().addItemRender((debugItem) -> {
            if (generatorStats.containsKey(4)) {
                debugItem.printLine(String.format("Generator 4 average: %1.6fms",
                        generatorStats.get(4).average() / 1_000_000.0));
            }
            
            return debugItem.getNextLine();
        });

        GameFactory.getInstance().getDebug().addItemRender((debugItem) -> {
            if (generatorStats.containsKey(5)) {
                debugItem.printLine(String.format("Generator 5 average: %1.6fms",
                        generatorStats.get(5).average() / 1_000_000.0));
            }
            
            return debugItem.getNextLine();
        });

        GameFactory.getInstance().getDebug().addItemRender((debugItem) -> {
            debugItem.setBlueColor();
            debugItem.printLine(String.format("Chunk buffer size: %d", chunkBuffer.size()));
            
            return debugItem.getNextLine();
        });
        
        GameFactory.getInstance().getDebug().addItemRender((debugItem) -> {
        	// World coordinates are truncated to int for the biome queries.
        	int positionX = (int) Player.camera.position.x,
        			positionY = (int) Player.camera.position.y,
        			positionZ = (int) Player.camera.position.z;
            debugItem.setGreenColor();
            // Print information about generated precipitation and temperature from biome manager.
            debugItem.printLine(String.format("Biome manager information - Precipitation: %d", 
            		GameFactory.getInstance().getBiomeManager().getPrecipitation(positionX, positionZ)));
            
            // BEFORE is printed as getTemperature plus the decrease amount, and AFTER as
            // getTemperature alone.
            debugItem.printLine(String.format("Biome manager information - Temp (BEFORE): %d, HeightDecrease: %d, Temp (AFTER): %d", 
            		GameFactory.getInstance().getBiomeManager().getTemperature(positionX, positionY, positionZ) 
            		+ GameFactory.getInstance().getBiomeManager().getTemperatureDecreaseAmount(positionX, positionY, positionZ), 
            		GameFactory.getInstance().getBiomeManager().getTemperatureDecreaseAmount(positionX, positionY, positionZ), 
            		GameFactory.getInstance().getBiomeManager().getTemperature(positionX, positionY, positionZ)));

            return debugItem.getNextLine();
        });

        // Draws a map of loaded chunks and queued tasks centred on the camera's chunk, with cells
        // size pixels wide and a 5-pixel gap between them.
        GameFactory.getInstance().getDebug().addItemGraphicsRender((shapeRenderer, width, height) -> {
            int size = 10, r = 5, ir = 4;
            // Doubles the cell size, the corner offset and the marker size on a wide desktop.
            if (GameFactory.getInstance().getDebug().isDestopWidthTooBig()) {
                size = 20;
                r = 10;
                ir = 8;
            }

            for (Chunk chunk : chunkBuffer.values()) {
                GridPoint2 currentChunkGridPosition = ChunkManager.getPositionInGrid(Player.camera.position.x, Player.camera.position.z);
                Vector2 chunkPosition = chunk.getGridPosition();

                // The offset is camera cell minus chunk cell, so a chunk at greater x is drawn to
                // the left. With size 10, a chunk 2 cells ahead in x lands 30 pixels left of
                // centre.
                float wX = width / 2 + (currentChunkGridPosition.x - chunkPosition.x) * (size + 5);
                float wY = height / 2 + (currentChunkGridPosition.y - chunkPosition.y) * (size + 5);

                // The fill shade grows with how far the chunk has got through the generators.
                int index = chunk.lastGeneratorID;

                shapeRenderer.set(ShapeRenderer.ShapeType.Filled);
                // Color.mul scales every component, alpha included, and clamps at 1.
                // lastGeneratorID 0 gives transparent black, and 3 gives a 0.6 gray at 0.6 alpha.
                shapeRenderer.setColor(new Color(0.2f, 0.2f, 0.2f, 0.2f).mul(index));
                shapeRenderer.rect(wX - r, wY - r, size, size);

                // Red outline for visible chunks, gray for the rest.
                if (chunk.getVisibility() == Visibility.VISIBLE) {
                    shapeRenderer.setColor(Color.RED);
                } else {
                    shapeRenderer.setColor(Color.GRAY);
                }

                shapeRenderer.set(ShapeRenderer.ShapeType.Line);
                shapeRenderer.rect(wX - r, wY - r, size, size);
            }

            // Overlays markers for queued tasks: a plus for ADD, a cross for REMOVE and a circle
            // for UPDATE. RECALCULATE_LIGHT has no case and draws nothing.
            for (ChunkManagerTask task : chunkUpdateBuffer) {
                GridPoint2 currentChunkGridPosition = ChunkManager.getPositionInGrid(Player.camera.position.x, Player.camera.position.z);
                Vector2 chunkPosition = task.chunkGridPosition;

                shapeRenderer.setColor(Color.GREEN);

                float wX = width / 2 + (currentChunkGridPosition.x - chunkPosition.x) * (size + 5);
                float wY = height / 2 + (currentChunkGridPosition.y - chunkPosition.y) * (size + 5);

                switch (task.taskType) {
                    case ADD:
                        shapeRenderer.line(wX - ir, wY, wX + ir, wY);
                        shapeRenderer.line(wX, wY - ir, wX, wY + ir);
                        break;
                    case REMOVE:
                        shapeRenderer.line(wX - ir, wY - ir, wX + ir, wY + ir);
                        shapeRenderer.line(wX + ir, wY - ir, wX - ir, wY + ir);
                        break;
                    case UPDATE:
                        shapeRenderer.circle(wX, wY, ir);
                        break;
                }
            }
        });
    }

    /**
     * Synchronized so that reading the size and adding happen together. The ID then equals the
     * insertion index that generateTerrainAndStructures uses to find the generator.
     */
    private synchronized void addGenerator(Generator generator){
        generator.setGeneratorID(generators.size());
        generators.add(generator);
    }

    public int getSeed(){
        return seed;
    }

    /**
     * Drives a chunk one step at a time until checkAtLeastState reports the wanted state, calling
     * itself after each Chunk.update. The recursion ends only once the chunk's state has advanced
     * far enough.
     */
    private void getChunkAtState(Chunk chunk, State state) {
        if (chunk.checkAtLeastState(state)){
            return;
        }

        // The grid position's y holds the z axis.
        int gridX = (int) chunk.getGridPosition().x; 
        int gridZ = (int) chunk.getGridPosition().y;
        chunk.distance = Utils.manhattanDst(this.gridCameraPosition, chunk.getGridPosition());

        // A fresh chunk first runs the whole generator chain. Asking for the last ID makes
        // generateTerrainAndStructures run every earlier generator on the surrounding area first.
        if (chunk.checkState(State.INITIALIZED)) {
            generateTerrainAndStructures(gridX, gridZ, generators.size() - 1);
        }
        // A LOW_DETAIL_GENERATED target runs the chain on every pass. Cells that already passed a
        // generator are skipped by its lastGeneratorID check.
        if (state == LOW_DETAIL_GENERATED) {
            generateTerrainAndStructures(gridX, gridZ, generators.size() - 1);
        }
        // Once terrain exists, the four side neighbors are fetched, loaded or generated up to
        // TERRAIN_CREATED, and then linked.
        if (chunk.checkState(TERRAIN_CREATED)) {
            // Links neighboring chunks to the current one and vice versa.
            linkWithNeighbors(chunk);
        }
        
        // Schedule and run the chunk update.
        chunk.scheduleUpdate();
        chunk.update();
        
        // Tail call that re-checks the target state after this step.
        getChunkAtState(chunk, state);
    }

    /**
     * Runs the generator with the given id on the chunks around the given grid position,
     * first making sure the surrounding chunks exist and have passed the previous generators.
     *
     * @param x            The grid x position.
     * @param z            The grid z position.
     * @param generatorId  The id of the generator to run.
     */
    private void generateTerrainAndStructures(int x, int z, int generatorId) {
        // Recursion base: below generator 0 there is nothing left to prepare.
        if (generatorId < 0) {
            return;
        }

        // Looks the generator up by its position in the LinkedHashSet, which matches its ID.
        Generator generator = null;
        int index = 0;

        for (Generator g : generators) {
            if (index == generatorId) {
                generator = g;
                break;
            }

            index++;
        }
        // With offset o, the outer loops visit a (2o+1) by (2o+1) square of cells to generate, and
        // the inner loops prepare a square of the same size around each one. Offset 1 therefore
        // touches a 5 by 5 area.
        int generatorOffset = generator.getGeneratorOffset();

        for (int i = -generatorOffset; i <= generatorOffset; i++) {
            for (int j = -generatorOffset; j <= generatorOffset; j++) {
                int gX = x + i, gZ = z + j;

                for (int k = -generatorOffset; k <= generatorOffset; k++) {
                    for (int l = -generatorOffset; l <= generatorOffset; l++) {
                        int gC1X = gX + k, gC1Z = gZ + l;

                        long hashPosition = Utils.hashOfPosition(gC1X, gC1Z);

                        boolean chunkWasLoaded = false;
                        // A missing chunk is read from disk first and created empty only when no
                        // saved copy loads. It is then registered and linked with any neighbors
                        // already buffered.
                        Chunk chunk = chunkBuffer.get(hashPosition);
                        if (chunk == null) {
                            chunk = loadChunk(hashPosition);
                            chunkWasLoaded = chunk != null;

                            if (chunk == null) {
                                chunk = new Chunk(gC1X, gC1Z);
                            }

                            chunkBuffer.put(hashPosition, chunk);

                            linkWithNeighborsIfExists(chunk);
                        }
                        
                        //If chunk was loaded then trigger simulation run for loaded chunk
                        if (chunkWasLoaded) {
                            triggerSimulationRunOnLoad(chunk);
                            triggerChunkOnLoad(chunk);
                        }

                        // Before this generator runs on a cell, every cell within its offset must
                        // have passed the previous generator. This recursion widens the prepared
                        // area for each earlier generator.
                        if (chunk.lastGeneratorID < generatorId - 1) {
                            generateTerrainAndStructures(gC1X, gC1Z, generatorId - 1);
                        }
                    }
                }

                // Always present, because the inner loops stored this position when k and l were
                // zero.
                Chunk chunk = chunkBuffer.get(Utils.hashOfPosition(gX, gZ));
                // Runs the generator only if this cell has not yet reached this ID. This method
                // never raises lastGeneratorID itself.
                if(chunk.lastGeneratorID < generatorId){
                    double generatorStartTime = System.nanoTime();
                    generator.generate(gX, gZ);
                    double generatorEndTime = System.nanoTime();

                    // Records elapsed nanoseconds per generator ID, creating the Stat on the first
                    // sample.
                    generatorStats.compute(generatorId, (key, value) -> 
                        value == null ? new Stat(generatorEndTime - generatorStartTime) : 
                            value.addTime(generatorEndTime - generatorStartTime)
                    );
                }
            }
        }
    }
    
    /**
     * Calls every module's chunk-load callback with the world and the chunk.
     */
    private void triggerChunkOnLoad(Chunk chunk) {
    	ModuleManager.getInstance().getAllOnChunkLoadMethods().values().forEach(entry -> {
    		entry.onChunkLoad(world, chunk);
    	});
    }

    /**
     * Loads the initial chunks depending on the player's camera position, and sets up related variables.
     *
     * @param cameraPosition        The camera position.
     */
    public void loadInitChunks(Vector3 cameraPosition) {
        // Floor division maps world coordinates to grid cells, so positions just below zero fall
        // into cell -1 rather than 0.
        gridCameraPosition.set(MathUtils.floor(cameraPosition.x / Chunk.WIDTH),
                MathUtils.floor(cameraPosition.z / Chunk.WIDTH));

        // Only the camera's own chunk is prepared here, on the calling thread. It is driven to
        // READY, which loads or generates whatever neighbors the generators need.
        Chunk tempChunk = loadChunk(Utils.hashOfPosition((int) gridCameraPosition.x, (int) gridCameraPosition.y));
        boolean chunkWasLoaded = tempChunk != null;
        if (tempChunk == null) {
            tempChunk = new Chunk((int) gridCameraPosition.x, (int) gridCameraPosition.y);
        }
        
        chunkBuffer.put(Utils.hashOfPosition(tempChunk.getGridPosition()), tempChunk);
        linkWithNeighborsIfExists(tempChunk);

        getChunkAtState(tempChunk, READY);

        // The chunk sits at the camera's grid cell, so this distance is 0.
        int distance = Utils.manhattanDst(gridCameraPosition, tempChunk.getGridPosition());
        if (distance < visibleChunks) {
            tempChunk.update();
        }
        //If chunk was loaded then trigger simulation run for loaded chunk
        if (chunkWasLoaded) {
            triggerSimulationRunOnLoad(tempChunk);
            triggerChunkOnLoad(tempChunk);
        }
    }

    /**
     * Starts the consumer of chunkUpdateBuffer. Every chunk load, generation, unload, update and
     * light recalculation queued by this class runs on it.
     */
    public void startChunkUpdateThread() {
        chunkUpdateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running && !Thread.currentThread().isInterrupted()) {
                    try {
                        ChunkManagerTask task = null;
                        try {
                            // Blocks until a task is queued. An interrupt restores the flag so
                            // that the loop condition ends the thread.
                            task = chunkUpdateBuffer.take();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            continue;
                        }

                        GameFactory.getInstance().getDebug().startPerformanceTest("ChunkUpdate");

                        int posX = (int) task.chunkGridPosition.x;
                        int posZ = (int) task.chunkGridPosition.y;
                        long hashPosition = Utils.hashOfPosition(posX, posZ);
                        
                        boolean chunkWasLoaded = false;
                        // ADD loads or creates the chunk if needed, then drives it to READY, which
                        // also generates the surrounding chunks its generators require.
                        if (task.taskType == Type.ADD) {
                            Chunk chunk = chunkBuffer.get(hashPosition);
                            if (chunk == null) {
                                chunk = loadChunk(hashPosition);
                                chunkWasLoaded = chunk != null;

                                if (chunk == null) {
                                    chunk = new Chunk(posX, posZ);
                                }

                                chunkBuffer.put(hashPosition, chunk);
                                linkWithNeighborsIfExists(chunk);
                            }

                            getChunkAtState(chunk, READY);

                            int distance = Utils.manhattanDst(gridCameraPosition, chunk.getGridPosition());
                            if (distance < visibleChunks) {
                                chunk.update();
                            }
                            
                            //If chunk was loaded then trigger simulation run for loaded chunk
                            if (chunkWasLoaded) {
                                triggerSimulationRunOnLoad(chunk);
                                triggerChunkOnLoad(chunk);
                            }
                        } else if (task.taskType == Type.REMOVE) {
                            Chunk chunk = chunkBuffer.get(hashPosition);
                            if (chunk != null) {
                                chunkBuffer.remove(hashPosition);

                                for (NeighborSide neighborSide : new NeighborSide[] { NeighborSide.LEFT, NeighborSide.RIGHT, NeighborSide.FRONT, NeighborSide.BACK }) {
                                    if (chunk.hasNeighbor(neighborSide)) {
                                        Chunk neighbor = chunk.getNeighbor(neighborSide);
                                        if (neighbor != null) {
                                            neighbor.removeNeighbor(NeighborSide.getOpposite(neighborSide));
                                        }

                                        chunk.removeNeighbor(neighborSide);
                                    }
                                }

                                missingBlocks.remove(hashPosition);

                                // Saved on every unload, changed or not, whereas save skips
                                // unchanged chunks.
                                saveChunk(chunk);
                                chunk.scheduleDispose();
                                // Run the scheduled dispose
                                chunk.update();
                            }
                        } else if (task.taskType == Type.UPDATE) {
                            // Expects the chunk to still be buffered. If it is not, the outer
                            // catch reports the exception and the loop goes on with the next task.
                            Chunk chunk = chunkBuffer.get(hashPosition);
                            
                            chunk.scheduleUpdate();
                            chunk.update();
                        } else if (task.taskType == Type.RECALCULATE_LIGHT) {
                            // Light recalculation skips chunks that are no longer loaded.
                            Chunk chunk = chunkBuffer.get(hashPosition);
                            if (chunk != null) {
                                chunk.scheduleRecalculateLight();
                                chunk.update();
                            }
                        }

                        GameFactory.getInstance().getDebug().stopPerformanceTest("ChunkUpdate");
                    } catch (Exception ex) {
                        GameFactory.getInstance().getDebug().consoleException(ex);
                    }
                }

                GameFactory.getInstance().getDebug().console("Chunk manager thread finished!");
            }
        });

        chunkUpdateThread.setName("Chunk Update Thread");
        chunkUpdateThread.start();
    }

    /**
     * Spins until the queue is empty, then stops the loop and interrupts the thread so that a
     * blocked take wakes up. A task already taken may still be running when this returns.
     */
    public void killChunkUpdateThread() {
        while (running) {
            if (chunkUpdateBuffer.isEmpty()) {
                running = false;
            }
        }

        chunkUpdateThread.interrupt();
    }

    /**
     * Queues ADD tasks, nearest first, for every cell within Manhattan distance visibleChunks of
     * the camera cell. With visibleChunks 15, the 31 by 31 square is scanned and 481 cells are
     * kept.
     */
    private void getChunks(Vector2 currentPosition) {
        ArrayList<Vector2> chunks = new ArrayList<>();
        for (int i = -visibleChunks; i <= visibleChunks; i++) {
            for (int j = -visibleChunks; j <= visibleChunks; j++) {
                int posX = (int) currentPosition.x + i;
                int posZ = (int) currentPosition.y + j;

                int distance = Utils.manhattanDst(
                    currentPosition, 
                    new Vector2(posX, posZ)
                );

                if (distance <= visibleChunks) {
                    chunks.add(
                        new Vector2(
                            posX,
                            posZ));
                }
            }
        }

        // Nearest-first order makes the update thread fill in chunks around the player before
        // distant ones.
        chunks.sort((v1, v2) -> {
            Integer distance1 = Utils.manhattanDst(currentPosition, v1);
            Integer distance2 = Utils.manhattanDst(currentPosition, v2);

            return distance1.compareTo(distance2);
        });

        for (Vector2 chunk : chunks) {
            ChunkManagerTask task = new ChunkManagerTask(
                chunk,
                Type.ADD);

            // contains relies on ChunkManagerTask.equals and walks the whole deque.
            if (!chunkUpdateBuffer.contains(task)) {
                chunkUpdateBuffer.add(task);
            }
        }
    }

    /**
     * Schedules light recalculation for all chunks in visible range.
     * Called when time of day changes (light level increases/decreases).
     *
     * @param currentPosition The current grid position of the camera
     */
    private void getChunksRecalculateLight(Vector2 currentPosition) {
        // Builds the same diamond in the same nearest-first order as getChunks, but queues
        // RECALCULATE_LIGHT tasks instead.
        ArrayList<Vector2> chunks = new ArrayList<>();
        for (int i = -visibleChunks; i <= visibleChunks; i++) {
            for (int j = -visibleChunks; j <= visibleChunks; j++) {
                int posX = (int) currentPosition.x + i;
                int posZ = (int) currentPosition.y + j;

                int distance = Utils.manhattanDst(
                    currentPosition,
                    new Vector2(posX, posZ)
                );

                if (distance <= visibleChunks) {
                    chunks.add(
                        new Vector2(
                            posX,
                            posZ));
                }
            }
        }

        chunks.sort((v1, v2) -> {
            Integer distance1 = Utils.manhattanDst(currentPosition, v1);
            Integer distance2 = Utils.manhattanDst(currentPosition, v2);

            return distance1.compareTo(distance2);
        });

        for (Vector2 chunk : chunks) {
            ChunkManagerTask task = new ChunkManagerTask(
                chunk,
                Type.RECALCULATE_LIGHT);

            if (!chunkUpdateBuffer.contains(task)) {
                chunkUpdateBuffer.add(task);
            }
        }
    }

    /**
     * Takes the camera's world position. It queues loading when the camera changes cell, keeps
     * visibility and creature spawning in step, and queues unloading of far chunks.
     */
    public void update(Vector3 cameraPosition) {
        gridCameraPosition.set(MathUtils.floor(cameraPosition.x / Chunk.WIDTH),
                MathUtils.floor(cameraPosition.z / Chunk.WIDTH));

        // Check if time of day has changed and recalculate light if needed
        recalculateLightIfTimeHasChanged(gridCameraPosition);

        // Skips the pass only when the last pass counted every cell of the visible diamond as
        // ready and the camera is still in the same cell. equals returns false while
        // prevGridCameraPosition is null.
        if (totalReadyChunks >= TOTAL_VISIBLE_CHUNKS && gridCameraPosition.equals(prevGridCameraPosition)) {
            return;
        }

        // New cell: queue ADD tasks for the whole visible diamond.
        if (!gridCameraPosition.equals(prevGridCameraPosition)) {
            getChunks(gridCameraPosition);
        }

        if (prevGridCameraPosition == null) {
            prevGridCameraPosition = new Vector2();
        }
        // Copied rather than shared, because gridCameraPosition is changed in place.
        prevGridCameraPosition.set(gridCameraPosition);

        // Recounted from scratch in the loop below.
        totalReadyChunks = 0;

        chunkBuffer.forEach((index, chunk) -> {
            int distance = Utils.manhattanDst(gridCameraPosition, chunk.getGridPosition());
            chunk.distance = distance;

            // Both checks apply only to the chunk under the camera.
            if (distance == 0 && !chunk.isReady()) {
                isLoaded = false;
            }
            if (distance == 0 && chunk.state == READY) {
                isLoaded = true;
            }

            //Chunk is in visible range
            if(distance <= visibleChunks){
                //Set the visibility of a chunk to "VISIBLE"
                if(chunk.isReady() && chunk.getVisibility() != Chunk.Visibility.VISIBLE) {
                    chunk.setVisibility(Chunk.Visibility.VISIBLE);
                }

                //Schedule creature spawning if chunk is ready and spawning not yet scheduled
                //Skip if creatures were already loaded from save file OR spawning already scheduled
                if (chunk.isReady() && !chunk.isCreatureSpawningScheduled() && !chunk.wereCreaturesLoadedFromFile()) {
                    chunk.markCreatureSpawningScheduled();
                    CreaturePositionGenerator.scheduleCreatureSpawning(chunk);
                }

                // Process any pending creature spawns
                if(chunk.hasPendingCreatureSpawns()){
                	chunk.processPendingCreatureSpawns();
                }
            }
            
            //Chunk is in "NOT_VISIBLE" range
            if(distance > visibleChunks){
                chunk.setVisibility(Chunk.Visibility.NOT_VISIBLE);
            }

            //Chunk is out of "dispose" range
            if (distance > allchunksCount) {
                // Chunks between visibleChunks and allchunksCount stay loaded but hidden. Only
                // chunks beyond that distance are queued for REMOVE.
                ChunkManagerTask task = new ChunkManagerTask(
                    chunk.getGridPosition(),
                    Type.REMOVE);

                if (!chunkUpdateBuffer.contains(task)) {
                    chunkUpdateBuffer.add(task);
                }
            }

            // Feeds the early-exit check at the top of update.
            if(chunk.isReady() && chunk.checkUpdateState(Chunk.UpdateState.READY)) {
                totalReadyChunks++;
            }
        });
    }

    /**
     * Checks if time of day has changed and schedules light recalculation if needed.
     *
     * @param cameraPosition The current grid position of the camera
     */
    private void recalculateLightIfTimeHasChanged(Vector2 cameraPosition) {
        // The clock's sun level is read on every update call. Any change, including the first read
        // after construction, queues light recalculation for the visible diamond.
        int newLightLevel = world.getGameClock().getSunLightLevel();
        if (newLightLevel != currentLightLevel) {
            //Store new lightLevel
            currentLightLevel = newLightLevel;
            //Schedule light recalculation for chunks in range
            getChunksRecalculateLight(cameraPosition);
        }
    }
    
    /*
     * Attempt to link the chunk (corresponding to its position) with its
     * neighbours only if they exist (if they are already loaded).
     */
    private void linkWithNeighborsIfExists(Chunk chunk) {
        linkWithNeighbor(chunk, NeighborSide.LEFT, false);
        linkWithNeighbor(chunk, NeighborSide.RIGHT, false);
        linkWithNeighbor(chunk, NeighborSide.FRONT, false);
        linkWithNeighbor(chunk, NeighborSide.BACK, false);
    }
    
    /*
     * Attempts to link the chunk (according to its position) with its
     * NEIGHBOURS. If the Neighbors are not loaded, then load or generate them.
     */
    private void linkWithNeighbors(Chunk chunk) {
        linkWithNeighbor(chunk, NeighborSide.LEFT, true);
        linkWithNeighbor(chunk, NeighborSide.RIGHT, true);
        linkWithNeighbor(chunk, NeighborSide.FRONT, true);
        linkWithNeighbor(chunk, NeighborSide.BACK, true);
    }

    /**
     * Returns at once if that side is already linked. The neighbor's cell is the chunk's cell
     * shifted by the side's x and z offsets.
     */
    private void linkWithNeighbor(Chunk chunk, NeighborSide side, boolean getIfNotInBuffer) {
        if (chunk.hasNeighbor(side)) {
            return;
        }

        Vector2 gridPosition = chunk.getGridPosition();

        int gridX = (int) gridPosition.x + side.getGridShift(true, false);
        int gridZ = (int) gridPosition.y + side.getGridShift(false, true);

        long hashPosition = Utils.hashOfPosition(gridX, gridZ);

        boolean chunkWasLoaded = false;
        // Without getIfNotInBuffer, the neighbor is only what the buffer holds, possibly null, and
        // it is passed on as such.
        Chunk tempChunk = chunkBuffer.get(hashPosition);
        if (getIfNotInBuffer) {
            if (tempChunk == null) {
                tempChunk = loadChunk(hashPosition);
                chunkWasLoaded = tempChunk != null;
            
                if (tempChunk == null) {
                    tempChunk = new Chunk(gridX, gridZ);
                }

                chunkBuffer.put(hashPosition, tempChunk);

                linkWithNeighborsIfExists(tempChunk);
            }

            // Drives the neighbor to TERRAIN_CREATED, which can recurse through getChunkAtState
            // and generate further chunks.
            getChunkAtState(tempChunk, Chunk.State.TERRAIN_CREATED);
            //If chunk was loaded then trigger simulation run for loaded chunk
            if (chunkWasLoaded) {
                triggerSimulationRunOnLoad(tempChunk);
                triggerChunkOnLoad(tempChunk);
            }
        }

        chunk.linkWithNeighbor(tempChunk, side);
    }

    // Apply block changes.
    public void checkChanges() {
        // Applies pending block modifications of every buffered chunk. ConcurrentHashMap iteration
        // is weakly consistent, so chunks added meanwhile may be missed.
        chunkBuffer.forEach((index, chunk) -> {
            chunk.applyModification();
        });
    }

    /**
     * Adds a missing block to the <code>missingBlocks</code> map at the specified position.
     * If the position key already exists in the map, the block is added to the list of missing blocks at that position.
     * If the position key does not exist in the map, a new list is created with the block as the first element and stored in the map.
     *
     * @param possition the long position key to add the missing block to
     * @param missing the missing block to add
     */
    public void addMissingBlocks(long possition, MissingBlock missing){
        // Lists are wrapped with Collections.synchronizedList, so each single add or remove locks
        // the list.
        List<MissingBlock> blocks = missingBlocks.get(possition);
        if(blocks == null){
            blocks = Collections.synchronizedList(new ArrayList<>());
            blocks.add(missing);
            missingBlocks.put(possition, blocks);
        } else {
            blocks.add(missing);
        }
    }

    /**
     * Tries to place the missing blocks into the loaded chunks whose hash keys are found in missingBlocks,
     * removing each placed block and dropping entries that became empty.
     */
    public void tryAppendMissingBlocks(){
        // A call made while a drain is running returns at once.
        if(!lock){
            lock = true;
            Chunk chunk;
            for (Entry<Long, List<MissingBlock>> entry : missingBlocks.entrySet()) {
                Long key = entry.getKey();
                // Entries for chunks that are not loaded yet are kept for a later call.
                if ((chunk = getChunkAt(key)) == null) {
                    continue;
                }
                List<MissingBlock> blocks = entry.getValue();
                for(int i = 0; i < blocks.size(); i++){
                    MissingBlock block = blocks.get(i);
                    if(block != null){
                        chunk.setBlock(block.getX(), block.getY(), block.getZ(), block.getBlock());
                        // Removing shifts later blocks down, so i is stepped back to read the new
                        // block at the same index. Null entries are skipped and left in place.
                        blocks.remove(i);
                        i--;
                    }
                }
                if(blocks.isEmpty()){
                    // Removes the entry only while the key still maps to this list.
                    missingBlocks.remove(key, blocks);
                }
            }
            lock = false;
        }
    }
    
    /**
     * Saves a chunk to disk at the specified world directory location.
     *
     * @param chunk the chunk to save
     */
    private void saveChunk(Chunk chunk) {
        // Writes through a ChunkOutputFile for the current world directory and closes it right
        // after saving.
        ChunkOutputFile chunkOutput = new ChunkOutputFile(chunk, worldDir);
        chunkOutput.save();
        chunkOutput.close();
    }

    /**
     * Loads a chunk from the file at the specified hashPosition.
     * 
     * @param hashPosition The location hash of the chunk
     * @return The loaded chunk, or null if the chunk could not be loaded
     */
    private Chunk loadChunk(long hashPosition) {
        // Times open, load and close separately, and prints the breakdown when the total exceeds
        // 100 ms.
        long startTime = System.currentTimeMillis();
        try {
            ChunkInputFile chunkInput = new ChunkInputFile(hashPosition, worldDir);
            long afterOpen = System.currentTimeMillis();

            Chunk chunk = chunkInput.load();
            long afterLoad = System.currentTimeMillis();

            chunkInput.close();
            long afterClose = System.currentTimeMillis();

            long totalTime = afterClose - startTime;
            if (totalTime > 100) {
                System.out.println("[ChunkManager] Slow chunk load: " + totalTime + "ms" +
                    " (open:" + (afterOpen - startTime) + "ms" +
                    ", load:" + (afterLoad - afterOpen) + "ms" +
                    ", close:" + (afterClose - afterLoad) + "ms)");
            }

            return chunk;
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            GameFactory.getInstance().getDebug().console("Corrupted chunk detected at " + hashPosition + ". Regenerating.");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the grid position of a given position in the world.
     *
     * @param worldPositionX            The x position in the world.
     * @param worldPositionZ            The z position in the world.
     * @return                          The grid position corresponding to the given position in the world.
     */
    public static GridPoint2 getPositionInGrid(float worldPositionX, float worldPositionZ) {
        // Uses the same floor mapping as update does for the camera, so results match chunkBuffer
        // keys.
        return new GridPoint2(MathUtils.floor(worldPositionX / Chunk.WIDTH),
                MathUtils.floor(worldPositionZ / Chunk.WIDTH));
    }

    /**
     * Returns the chunk at a given position in the world.
     *
     * @param worldPositionX            The x position in the world.
     * @param worldPositionZ            The z position in the world.
     * @return                          The chunk at the given position in the world.
     */
    public Chunk getChunkAtWorldPosition(float worldPositionX, float worldPositionZ) {
        return getChunkAtGridPosition(MathUtils.floor(worldPositionX / Chunk.WIDTH), MathUtils.floor(worldPositionZ / Chunk.WIDTH));
    }

    /**
     * Builds the chunk on the calling thread and drives it to READY, generating its surroundings
     * as needed. Unlike ADD tasks, this path does not call the module or simulation load
     * callbacks.
     */
    public Chunk getOrCreateChunkAtWorldPosition(float worldPositionX, float worldPositionZ) {
        Chunk chunk = getChunkAtWorldPosition(worldPositionX, worldPositionZ);
        if (chunk == null) {
            GridPoint2 gridPosition = getPositionInGrid(worldPositionX, worldPositionZ);
            long hashPosition = Utils.hashOfPosition(gridPosition.x, gridPosition.y);
            
            chunk = loadChunk(hashPosition);
            if (chunk == null) {
                chunk = new Chunk(gridPosition.x, gridPosition.y);
            }

            chunkBuffer.put(hashPosition, chunk);
            
            linkWithNeighborsIfExists(chunk);
        }
        
        getChunkAtState(chunk, READY);

        return chunk;
    }

    /**
     * Returns the chunk at a given position on a grid.
     *
     * @param gridX                     The x position on the grid.
     * @param gridZ                     The z position on the grid.
     * @return                          The chunk at the given position on the grid.
     */
    public Chunk getChunkAtGridPosition(int gridX, int gridZ) {
        return getChunkAt(Utils.hashOfPosition(gridX, gridZ));
    }

    /**
     * Get Chunk at given position hash.
     *
     * @param positionHash              The position hash of the chunk.
     * @return                          The Chunk at the given position.
     */
    public Chunk getChunkAt(long positionHash) {
        return chunkBuffer.get(positionHash);
    }

    /**
     * Returns existing chunk at given world position without generating it.
     *
     * @param worldPositionX            The x position in the world.
     * @param worldPositionZ            The z position in the world.
     * @return                          The existing chunk, or null if not loaded.
     */
    public Chunk getExistingChunkAtWorldPosition(float worldPositionX, float worldPositionZ) {
        long hashPosition = Utils.hashOfPosition(
            MathUtils.floor(worldPositionX / Chunk.WIDTH),
            MathUtils.floor(worldPositionZ / Chunk.WIDTH)
        );
        return chunkBuffer.get(hashPosition);
    }

    /**
     * Queues an ADD only when the chunk is not buffered. The work happens later on the update
     * thread, so this returns before the chunk exists.
     */
    public void generateChunkForMap(int gridX, int gridZ) {
        Chunk chunk = getChunkAtGridPosition(gridX, gridZ);
        if(chunk == null) {
            ChunkManagerTask task = new ChunkManagerTask(
                new Vector2(gridX, gridZ), 
                Type.ADD
            );

            if (!chunkUpdateBuffer.contains(task)) {
                chunkUpdateBuffer.add(task);
            }
        }
    }

    public int getViewRange() {
    	return visibleChunks;
    }

	public void setRenderableProvider(MeshRenderableProvider provider) {
        this.meshRenderableProvider = provider;
    }

	/**
	 * Rebuilds both render channels from scratch on each call, using chunks that are ready and not
	 * marked NOT_VISIBLE. setRenderableProvider must have been called first.
	 */
	public MeshRenderableProvider setupMeshRenderableProvider(Camera camera) {
		meshRenderableProvider.clearRenderedMeshes(ChannelType.NORMAL);
		meshRenderableProvider.clearRenderedMeshes(ChannelType.ALPHA);
		
		chunkBuffer.forEach((index, chunk) -> {
			if (!chunk.checkVisibility(Visibility.NOT_VISIBLE) && chunk.isReady()) {
				chunk.renderMeshes(camera, meshRenderableProvider);
			}
        });
		
		return meshRenderableProvider;
	}

	/**
	 * Uses the same visibility and readiness filter as setupMeshRenderableProvider.
	 */
	public void renderCreatures(ModelBatch modelBatch, Environment env) {
		chunkBuffer.forEach((index, chunk) -> {
			// Only render creatures from visible chunks
			if (!chunk.checkVisibility(Visibility.NOT_VISIBLE) && chunk.isReady()) {
				chunk.renderCreatures(modelBatch, env);
			}
        });
	}

	/**
	 * Same filter again, so creatures in hidden or unready chunks are not updated.
	 */
	public void updateCreatures(float delta) {
		chunkBuffer.forEach((index, chunk) -> {
			if (!chunk.checkVisibility(Visibility.NOT_VISIBLE) && chunk.isReady()) {
				chunk.updateCreatures(delta);
			}
        });
	}

    public void dispose() {
    }

    /**
     * Callback from Chunk for update requests. A null chunk is ignored, and a task equal to one
     * already queued is dropped.
     */
    @Override
    public void onSchedule(Chunk chunk) {
        if(chunk == null) {
            return;
        }
        
        try {
            // putFirst declares InterruptedException, but a deque created without a capacity has
            // room, so the call does not wait for space.
            ChunkManagerTask task = new ChunkManagerTask(chunk.getGridPosition(), Type.UPDATE);
            if (!chunkUpdateBuffer.contains(task)) {
            	// Put it at the front so updates are processed first
                chunkUpdateBuffer.putFirst(task);
            }
        } catch (InterruptedException e) {
            GameFactory.getInstance().getDebug().consoleException(e);
        }
    }

    /**
     * Saves all changed chunks and chunks with creatures into files.
     */
    public void save() {
        // Only chunks with block changes or creatures are written here. Unchanged chunks are
        // written when the REMOVE path unloads them.
        long startTime = System.currentTimeMillis();
        System.out.println("[ChunkManager] Starting save - checking " + chunkBuffer.size() + " chunks for changes");

        // Defer module updates until the save finishes
        ModuleManager.getInstance().beginDeferredUpdates();

        try {
            // One-element arrays let the forEach lambda update the counters, which plain local
            // ints would not allow.
            int[] savedCount = {0};
            int[] skippedCount = {0};

            chunkBuffer.forEach((index, chunk) -> {
                // Save chunk if it has block modifications OR creatures
                if (chunk.isChunkChanged() || !chunk.getCreatures().isEmpty()) {
                    saveChunk(chunk);
                    savedCount[0]++;

                    // Log progress every 10 chunks
                    if (savedCount[0] % 10 == 0) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        System.out.println("[ChunkManager] Saved " + savedCount[0] + " chunks in " + elapsed + "ms");
                    }
                } else {
                    skippedCount[0]++;
                }
            });

            System.out.println("[ChunkManager] Skipped " + skippedCount[0] + " unchanged chunks");
        } finally {
            // Always flush pending updates, even if an exception occurs
            ModuleManager.getInstance().flushPendingUpdates();
            long totalTime = System.currentTimeMillis() - startTime;
            System.out.println("[ChunkManager] Total save time: " + totalTime + "ms");
        }
    }

    /**
     * Only changes where later saves and loads go. Chunks already loaded stay in the buffer.
     */
    public void updateDir(Path dir) {
        this.worldDir = dir;
        System.out.println("LokackaDir: " + dir);
    }

    public String getDir() {
        return worldDir.toString();
    }

    public Path getDirPath() {
        return worldDir;
    }

    /**
     * For each simulation type stored in the chunk, converts each storage index to a world
     * position and hands the stored object to the simulation manager. A false result skips the
     * rest of that type's entries and moves on to the next type.
     */
    private void triggerSimulationRunOnLoad(Chunk chunk) {
        for (Entry<Class<? extends ISimulation>,Map<Integer, Object>> entrySim : chunk.getAllSimulationStorages().entrySet()) {
            for (Entry<Integer, Object> entryOfWorldPos : entrySim.getValue().entrySet()) {
                Position pos = chunk.getWorldPositionFromArrayLocation(entryOfWorldPos.getKey());
                if (!world.getSimulationManager().onLoad(entrySim.getKey(), entryOfWorldPos.getValue(), pos))
                    break;
            }
        }
    }
    
    public Chunk getLastChunk() {
    	return null;
    }

    /**
     * Reads the radius and seed from the global settings. Visibility and unloading follow the new
     * values on the next full update pass.
     */
    public void updateSettings() {
        this.visibleChunks = GameFactory.getInstance().getSettings().getTerrainSettings().getVisibleRadius() + 5;
        this.seed = GameFactory.getInstance().getSettings().getTerrainSettings().getSeed();
        // Both recomputed values depend on the new radius. allchunksCount is recalculated the same
        // way as in the constructor.
        TOTAL_VISIBLE_CHUNKS = 2 * (visibleChunks * visibleChunks + visibleChunks) + 1;
        allchunksCount = visibleChunks;
        for (Generator g : generators) {
            allchunksCount += g.getGeneratorOffset() * 4;
        }
    }

    public Vector2 getGridCameraPosition(){
        return this.gridCameraPosition;
    }

    /**
     * Moves generators from the map into the pipeline in ascending priority, starting at 0. For
     * each priority i, getKey with identity false finds the first generator with an equal value,
     * which is removed and added, and i advances only when none is left. Priorities B=0, A=2, C=2
     * give IDs B 0, A 1, C 2. The method returns only when the map is empty.
     */
    private void populateGeneratorsByPriority(ArrayMap<Generator, Integer> generatorsAndPriority){
        int i = 0;

        while(i < Integer.MAX_VALUE) {
            if(generatorsAndPriority.size == 0){
                System.err.println("GENERATORS populated");
                return;
            }

            // The lookup uses equals comparison of the boxed priority values.
            Generator genertor = generatorsAndPriority.getKey(i, false);
            if(genertor != null){
                generatorsAndPriority.removeKey(genertor);
                addGenerator(genertor);
                continue;
            }

            i++;
        }
    }

    /**
     * Clears the pipeline and rebuilds it from the module generators. The creature position
     * generator is added separately, by the constructor.
     */
    public void refreshGenerators(){
        generators.clear();
        ArrayMap<Generator, Integer> possibleGenerators = new ArrayMap<>();
        possibleGenerators.putAll(ModuleManager.getInstance().getGenerators());
        populateGeneratorsByPriority(possibleGenerators);
    }

    /**
     * Returns a collection of all currently loaded chunks.
     *
     * @return A collection of all chunks currently in the chunk buffer
     */
    public Collection<Chunk> getLoadedChunks() {
        // Returns a copy, so callers can iterate it while chunks are added or removed.
        return new ArrayList<>(chunkBuffer.values());
    }
}

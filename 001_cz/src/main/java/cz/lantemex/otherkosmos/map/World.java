/*
 * Holds a block world of loaded chunks, the actors in it and the player, and routes block reads,
 * block writes and simulation scheduling through a ChunkManager and a SimulationManager. Block
 * lookups find the chunk by its position hash and return null when that chunk is not loaded.
 * Writes are either applied at once, with the attached neighbours queued for simulation, or queued
 * on the chunk as a ChunkModification. World-wide simulation data sits in a map keyed by
 * simulation class. save writes that map to one JSON file per class, and load reads the files back
 * and passes each value to the simulation manager.
 */
package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.GridPoint3;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import cz.lantemex.otherkosmos.GameCharacter.CharacterSerializer;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.MissingBlock;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.IBlockFilter;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.WorldBlockWrapperProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.EarthBlock;
import cz.lantemex.otherkosmos.block.types.PressurePlateBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.renderables.MeshRenderableProvider;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.CreatureType;
import cz.lantemex.otherkosmos.physics.IPlayerBlockCollisionObserver;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.settings.GlobalSettings;
import cz.lantemex.otherkosmos.simulation.SimulationManager;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

/**
 * Also acts as the player's block-collision observer, recording whether the last reported block
 * was a pressure plate.
 */
public class World implements IWorld, IPlayerBlockCollisionObserver {

    public static int WATER_LEVEL = 64;

    public static GridPoint2 equatorAPoint = new GridPoint2(1, 1);

    public static GridPoint2 equatorBPoint = new GridPoint2(0, 3);

    @Getter
    public GameClock gameClock;

    private final ChunkManager chunkManager;

    /**
     * One world-wide object per simulation class, separate from the per-position storage kept
     * inside chunks; this is the map that save writes and load fills.
     */
    private final Map<Class<? extends ISimulation>, Object> simulationStorage;

    private final SimulationManager simulationManager;

    @Getter
    private final List<ActorBehaviour> actors;

    private final Class<? extends IBlock> defaultAirBlock = AirBlock.class;


    private Player player;

    private RobotController robotController;

    /**
     * Written only by updateBlockCollision, so it reflects the most recently reported block.
     */
    public boolean isPlayerOnCollisionObserverBlock = false;

    @Getter
    @Setter
    private boolean flatWorld = false;

    @Override
    public void updateBlockCollision(IBlock block) {
        // Uses an exact class match, so a subclass of PressurePlateBlock leaves the flag false.
        if(block.getClass() == PressurePlateBlock.class){
            this.isPlayerOnCollisionObserverBlock = true;
        }else{
            this.isPlayerOnCollisionObserverBlock = false;
        }
    }

    /**
     * The chunk update thread and the simulation manager are started last, after every field,
     * including simulationStorage, has been assigned.
     */
    public World(GlobalSettings settings, Path worldDir) {
        this.actors = new ArrayList<>();
        this.gameClock = new GameClock();
        this.gameClock.start();
        this.chunkManager = new ChunkManager(this, settings, worldDir);
        this.simulationManager = new SimulationManager(this);
        this.simulationStorage = new HashMap<>();
        this.chunkManager.startChunkUpdateThread();
        this.simulationManager.start();
    }

    @Override
    public void addPlayer(Player player) {
        // A null player is ignored and any previously added player stays in place.
        if (player == null) {
            return;
        }
        this.player = player;
        // Every added player has its velocity reset to 0.04, whatever value it had before.
        this.player.setVelocity(0.04f);
    }

    @Override
    public void killSimulationUpdateThread() {
        this.simulationManager.killSimulationUpdateThread();
    }

    @Override
    public void addActor(ActorBehaviour actor) {
        this.actors.add(actor);
        // The actor is queued for simulation at its current translation and is already in the list
        // before onAttached runs.
        this.scheduleSimulation(new Position(actor.translation), actor);
        actor.onAttached(this);
    }

    public void renderTerrain(ModelBatch model, Environment env) {
        MeshRenderableProvider provider = this.chunkManager.setupMeshRenderableProvider(model.getCamera());
        // Opaque geometry goes first with depth testing on; the alpha pass then draws with the
        // depth test off, so transparent faces are not rejected by the depth buffer.
        provider.setActiveChannel(MeshRenderableProvider.ChannelType.NORMAL);
        model.render(provider, env);
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        provider.setActiveChannel(MeshRenderableProvider.ChannelType.ALPHA);
        model.render(provider, env);
        // Re-enabling the depth test keeps later draws, such as renderActors, depth-tested.
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
    }

    public void renderActors(ModelBatch model, Environment env) {
        for (ActorBehaviour actor : actors) {

            // Creatures other than robots are skipped; non-creature actors and robots are drawn
            // when visible from the camera position.
            if (actor instanceof Creature
                    && ((Creature) actor).creatureType != CreatureType.ROBOT) {
                continue;
            }

            if (actor.isVisible(model.getCamera().position)) {
                model.render(actor, env);

            }
        }
    }

    public void updatePlayer(float delta) {
        // addPlayer must have been given a non-null player first, otherwise player is still null
        // here.
        this.player.update(delta,this);
    }

    public void updateChunks(Vector3 cameraPosition) {
        this.chunkManager.update(cameraPosition);
    }

    public void updateInputs() {
        simulationManager.updateDebugger();
    }

    @Deprecated
    public void regenerate() {
        this.chunkManager.dispose();
    }

    @Override
    public void scheduleSimulation(Position position, IBehaviour behaviour) {
        this.simulationManager.queueBehaviour(position, behaviour);
    }

    @Override
    public void scheduleSimulation(Position position) {
        // Schedules whatever block is currently stored there; for an unloaded chunk the lookup
        // yields null and null is what gets queued.
        this.simulationManager.queueBlockBehaviour(position, this.getBlockAtWorldPosition(position));
    }

    @Override
    public void scheduleSimulation(Position position, BlockProvider provider) {
        this.simulationManager.queueBlockBehaviour(position, provider);
    }

    @Override
    public void scheduleSimulation(ISimulation simulation) {
        this.simulationManager.queueSimulation(simulation);
    }

    @Override
    public void removeSimulation(Position position, BlockProvider provider) {
        this.simulationManager.removeBlockBehaviour(position, provider);
    }

    @Override
    public void scheduleSimulationFor(Position[] positions, IBlockFilter iBlockFilter) {
        // Either argument being null makes the call do nothing.
        if (positions == null || iBlockFilter == null) {
            return;
        }
        for (Position position : positions) {
            BlockProvider provider = this.getBlockAtWorldPosition(position);
            // The provider is looked up fresh for each position and may be null if its chunk is
            // not loaded; the filter decides with that value.
            if (iBlockFilter.allow(provider, position)) {
                this.scheduleSimulation(position, provider);
            }
        }
    }

    @Override
    public void changeBlockInWorld(Position position, BlockProvider provider) {
        this.changeBlockInWorld(position, provider, true);
    }

    @Override
    public void changeBlockInWorld(Position position, BlockProvider provider, boolean forceUpdate) {
        // A write into a chunk that is not loaded is silently dropped.
        Chunk chunk = this.chunkManager.getChunkAt(position.getChunkPositionHash());

        if (chunk == null) {
            return;
        }
        chunk.changeBlock(position, provider, forceUpdate);
        // Only forced updates queue the attached neighbour positions, so neighbouring blocks'
        // behaviours get a chance to react to the change.
        if (forceUpdate) {
            for (Position position1 : position.getAroundAttachedBlockPositions()) {
                this.scheduleSimulation(position1);
            }
        }
    }

    @Override
    public void changeBlockInWorldConcurrently(Position position, BlockProvider provider) {
        this.changeBlockInWorldConcurrently(position, provider, true);
    }

    @Override
    public void changeBlockInWorldConcurrently(Position position, BlockProvider provider, boolean forceUpdate) {
        // Instead of changing the block now, this records the change as a ChunkModification on the
        // chunk; neighbours are not scheduled here, and forceUpdate is only carried in the
        // modification.
        Chunk chunk = this.chunkManager.getChunkAt(position.getChunkPositionHash());

        if (chunk == null) {
            return;
        }
        Vector3 vPosition = position.getBlockLocalChunkPosition();
        // The local chunk coordinates are non-negative, so casting to char, an unsigned 16-bit
        // type, keeps them as they are, e.g. local x 15 becomes char 15.
        ChunkModification mod = new ChunkModification((char) vPosition.x, (char) vPosition.y, (char) vPosition.z);
        mod.forceUpdate = forceUpdate;
        // Only the parts the provider reports as changed are recorded; if neither changed, an
        // empty modification is still added.
        if (provider.isStateChanged()) {
            mod.setBlockState(provider.getState());
        }
        if (provider.isBlockIdChanged()) {
            mod.setBlock(provider.getBlockClass());
        }
        chunk.addModification(mod);
    }

    @Override
    public void checkChanges() {
        this.chunkManager.checkChanges();
    }

    @Override
    public WorldBlockProvider getBlockAtWorldPosition(Position position) {
        Chunk chunk = this.chunkManager.getChunkAt(position.getChunkPositionHash());
        if (chunk == null) {
            return null;
        }
        // Returns a new provider holding the block class and state read at this moment.
        return new WorldBlockProvider(
                this,
                position,
                chunk.getLocalBlockClass(position),
                chunk.getLocalBlockState(position)
        );
    }

    @Override
    public <T extends BaseBlockWrapper> WorldBlockWrapperProvider<T> getBlockAtWorldPosition(Position position, Class<T> clazz, BaseBlockWrapper.Wrapper<T> wrapper) {
        Chunk chunk = this.chunkManager.getChunkAt(position.getChunkPositionHash());
        if (chunk == null) {
            return null;
        }
        return new WorldBlockWrapperProvider<>(
                this,
                position,
                chunk.getLocalBlockClass(position),
                chunk.getLocalBlockState(position),
                clazz,
                wrapper
        );
    }
    @Override
    public IBlock getBlockAtWorldPosition(int x, int y, int z){
        // Only the x and z columns select the chunk; y is passed through to the chunk unchanged.
        Chunk chunk = chunkManager.getChunkAtWorldPosition(x, z);
        if (chunk == null) {
            return null;
        }
        return chunk.getBlock(x, y, z);
    }

    @Override
    public Object getSimulationStorage(Class<? extends ISimulation> simulationClass) {
        // Returns null for a simulation class that has never been given world-wide storage.
        return simulationStorage.get(simulationClass);
    }

    @Override
    public void setSimulationStorage(Class<? extends ISimulation> simulationClass, Object obj) {
        this.simulationStorage.put(simulationClass, obj);
    }

    @Override
    public Object getSimulationStorage(Class<? extends ISimulation> simulationClass, Position position) {
        // Per-position storage lives in the chunk, so it is unavailable (null) while that chunk is
        // not loaded.
        Chunk chunk = this.chunkManager.getChunkAtWorldPosition(position.getIntX(), position.getIntZ());
        if (chunk == null) {
            return null;
        }
        return chunk.getLocalSimulationStorage(simulationClass, position);
    }

    @Override
    public void setSimulationStorage(Class<? extends ISimulation> simulationClass, Position position, Object obj) {
        Chunk chunk = this.chunkManager.getChunkAtWorldPosition(position.getIntX(), position.getIntZ());
        // Like the getter, this does nothing for an unloaded chunk.
        if (chunk == null) {
            return;
        }
        chunk.setLocalSimulationStorage(simulationClass, position, obj);
    }

    @Override
    public void removeSimulationStorage(Class<? extends ISimulation> simulationClass, Position position) {
        // Like the setter, this does nothing for an unloaded chunk.
        Chunk chunk = this.chunkManager.getChunkAtWorldPosition(position.getIntX(), position.getIntZ());
        if (chunk == null) {
            return;
        }
        chunk.removeLocalSimulationStorage(simulationClass, position);
    }

    /**
     * Builds a 10-block trunk through changeBlockInWorld, so neighbours get scheduled, then an
     * 8-layer crown through tryAddBlock without scheduling; any exception goes to the debug
     * console and ends the build.
     */
    public void createTree(float rootX, float rootY, float rootZ) {
        try {
            final int treeTrunk = 10;
            for (int y = 0; y < treeTrunk; ++y) {
                // stop the trunk once it leaves the vertical world range
                if ((y + rootY >= Chunk.HEIGHT) || (y + rootY < 0)) {
                    break;
                }
                this.changeBlockInWorld(
                        new Position(rootX, y + rootY, rootZ),
                        new BlockProvider(BlockAndItemRegister.getInstance().getBlockByClass(EarthBlock.class))
                );
            }
            final int crownHeight = 8;
            int crownWidth = crownHeight;
            int distance = 0;

            // crownWidth drops by one before each layer, so the layers get 7, 6, … 0 rings and the
            // top layer is empty.
            for (int y = 0; y < crownHeight; ++y) {
                --crownWidth;
                distance = 0;
                // The crown starts directly above the trunk; the float root coordinates are
                // truncated to ints here.
                GridPoint3 pos = new GridPoint3((int) rootX, (int) rootY + y + treeTrunk, (int) rootZ);
                // pos is not reset between rings: each ring starts one step further in -x and
                // walks distance steps in each of the four cross directions, so a layer with width
                // w places 4·(1+…+w) blocks, e.g. 56 for w = 7.
                for (int d = 0; d < crownWidth; ++d) {
                    GridPoint2 dir;
                    distance++;
                    --pos.x;
                    for (int i = 0; i < 4; ++i) {
                        dir = Utils.getCrossDirection(i);
                        for (int j = 0; j < distance; ++j) {
                            pos.x += dir.x;
                            pos.z += dir.y;
                            GridPoint3 next = new GridPoint3(pos.x, pos.y, pos.z);
                            // Crown blocks outside the vertical range are skipped, but the walk
                            // continues.
                            if (next.y < Chunk.HEIGHT && next.y >= 0) {
                                tryAddBlock(next.x, next.y, next.z, BlockAndItemRegister.getInstance().getBlockByClass(EarthBlock.class), false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            GameFactory.getInstance().getDebug().consoleException(e);
        }
    }

    /**
     * Writes a block directly into a chunk by local coordinates, or stores it as a MissingBlock
     * under the chunk's hash when it cannot be written yet.
     */
    private void tryAddBlock(float x, float y, float z, Block block, boolean updateLight) {
        Chunk chunk = this.chunkManager.getChunkAtWorldPosition(x, z);
        // Masking with 15 wraps negative coordinates correctly, e.g. x = -1 gives local 15.
        int localX = (int) x & 15;
        int localY = (int) y;
        int localZ = (int) z & 15;
        // Float division followed by floor gives the chunk index, so x = -1 falls in chunk -1
        // rather than chunk 0.
        final int xToFind = (int)Math.floor(x / Chunk.WIDTH);
        final int zToFind = (int)Math.floor(z / Chunk.WIDTH);
        if (chunk == null) {
            chunkManager.addMissingBlocks(Utils.hashOfPosition(xToFind, zToFind), new MissingBlock(localX, localY, localZ, block, false));
            return;
        }
        // A chunk that is ready but currently updating is not written directly; the block is
        // deferred in the same way as for an unloaded chunk.
        if (chunk.isReady() && chunk.isUpdating()) {
            chunkManager.addMissingBlocks(Utils.hashOfPosition(xToFind, zToFind), new MissingBlock(localX, localY, localZ, block, false));
            return;
        }
        chunk.changeBlock(localX, localY, localZ, block);
    }

    @Override
    public final SimulationManager getSimulationManager() {
        return simulationManager;
    }

    @Override
    public final ChunkManager getChunkManager() {
        return chunkManager;
    }

    @Override
    public final Player getPlayer() {
        return player;
    }

    /**
     * Reverses save: every .json file in the simulations folder is taken to be named after a
     * simulation class's fully qualified name.
     */
    public void load() {
        Path simDir = getWorldDir().resolve("simulations");
        File dir = new File(simDir.toString());
        if (!dir.exists()) {
            return;
        }
        for (File file : dir.listFiles()) {
            String ext = ".json";
            String className = file.getName();
            // Compares the last five characters of the name with the extension; files that do not
            // match are ignored.
            if (ext.equals(className.substring(className.length() - ext.length()))) {
                className = className.substring(0, className.length() - ext.length());
                try {
                    // The cast is unchecked, so the isAssignableFrom test below is what rejects
                    // classes that are not simulations.
                    Class<? extends ISimulation> simClass = (Class<? extends ISimulation>) Class.forName(className);
                    if (!ISimulation.class.isAssignableFrom(simClass)) {
                        System.err.println("Class '" + className + "' is not simulation class.");
                        continue;
                    }
                    Json json = new Json();
                    // Read with no expected type, matching save, which writes with no known type.
                    Object val = json.fromJson(null, new FileHandle(file));
                    this.simulationStorage.put(simClass, val);
                    // The value is stored before the manager's onLoad event runs, and no position
                    // is passed for this world-wide data.
                    this.simulationManager.onLoad(simClass, val, null); // calls after load event
                } catch (ClassNotFoundException e) {
                    System.err.println("Simulation class '" + className + "' not found.");
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void save() {
        // The folder is created up front so the per-class files below can be opened for writing.
        Path simDir = getWorldDir().resolve("simulations");
        File dir = new File(simDir.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Character and inventory are saved before the chunks and the simulation data.
        CharacterSerializer.save(MainClass.getCurrnetInstance().getCharacter(), GameFactory.getInstance().getInventoryManager(), getWorldDir());
        
        this.chunkManager.save();

        for (Map.Entry<Class<? extends ISimulation>, Object> entry : this.simulationStorage.entrySet()) {
            // The file name is the class's full name plus .json, which load turns back into a
            // class name; an existing file is overwritten.
            String file = simDir.resolve(entry.getKey().getName() + ".json").toString();
            try (FileWriter writer = new FileWriter(file)) {
                Json json = new Json(JsonWriter.OutputType.json);
                json.setWriter(writer);
                json.writeValue(entry.getValue(), null);
            } catch (IOException e) {
                System.err.println("File '" + file + "' cannot be created.");
                e.printStackTrace();
            }
        }
    }

    /**
     * The folder the chunk manager was last pointed at; the selection screen points it at the world
     * it starts, while this world object may have been made for the previous one.
     */
    public Path getWorldDir() {
        return chunkManager.getDirPath();
    }

    public String getWorldDirString() {
        return getWorldDir().toString();
    }

    public Class<? extends IBlock> getDefaultAirBlock() {
        return defaultAirBlock;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ActorBehaviour> List<T> findActors(Vector3 position, float radius, Class<T> type) {
        // A null type accepts every actor; actors without a position are skipped.
        return this.actors.stream()
                .filter(actor -> type == null || type.isAssignableFrom(actor.getClass()))
                .filter(actor -> actor.getPosition() != null)
                .filter(actor -> actor.getPosition().getPosition().dst2(position) <= radius * radius)
                .map(actor -> (T) actor)
                .collect(Collectors.toList());
    }

    @Override
    public List<ActorBehaviour> findActors(Vector3 position, float radius) {
        return this.findActors(position, radius, null);
    }

    @Override
    public <T extends ActorBehaviour> Optional<T> closestActor(Vector3 position, float radius, Class<T> type) {
        T closest = null;
        float closestDistance = Float.MAX_VALUE;

        // Uses the same squared distance as findActors; the strict less-than keeps the first actor
        // found when two are equally close.
        for (T actor : this.findActors(position, radius, type)) {
            float dst = actor.getPosition().getPosition().dst2(position);
            if (dst < closestDistance) {
                closestDistance = dst;
                closest = actor;
            }
        }

        // Empty when no actor of the type lies within the radius.
        return Optional.ofNullable(closest);
    }

    @Override
    public Optional<ActorBehaviour> closestActor(Vector3 position, float radius) {
        return this.closestActor(position, radius, null);
    }

    @Override
    public void removeActor(ActorBehaviour actor) {
        // The actor is cleaned and notified while it is still in the list, and is removed from the
        // list only afterwards.
        actor.clean();
        actor.onRemove(this);
        actors.remove(actor);
    }

}

package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.IBlockFilter;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.WorldBlockWrapperProvider;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.simulation.SimulationManager;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

import java.util.List;
import java.util.Optional;

/**
 * World facade for actors, block changes, simulations and their storage.
 */
public interface IWorld {
    GameClock getGameClock();

    void addPlayer(Player player);

    /**
     * Add an actor to the world
     * @param actor Actor to add
     */
    void addActor(ActorBehaviour actor);

    /**
     * Get the list of all actors in the world
     * @return List of all actors in the world
     */
    List<ActorBehaviour> getActors();

    /**
     * Add new simulation to a block
     * @param world Block in the world to run simulation on it
     * @param simulation Simulation to run
     */
    void scheduleSimulation(Position world, IBehaviour simulation);

    /**
     * Add new simulation to a block
     * @param world Block in the world to run simulation on it
     */
    void scheduleSimulation(Position world);

    /**
     * Add new simulation to block
     * @param world Block in the world to run simulation on it
     * @param block Block data
     */
    void scheduleSimulation(Position world, BlockProvider block);
    /**
     * Schedules a simulation that is not tied to a block position.
     */
    void scheduleSimulation(ISimulation behaviour);

    /**
     * Remove simulation from this block
     * @param world Block in the world to remove simulation from it
     * @param block Block data
     */
    void removeSimulation(Position world, BlockProvider block);

    /**
     * Add a new simulations to multiple blocks
     * @param world Blocks in the world to apply on them the simulation filter
     * @param filter Implementation of the IBlockFilter
     */
    void scheduleSimulationFor(Position[] world, IBlockFilter filter);

    /**
     * Change the block in the world
     * @param world Block in the world
     * @param block Block data
     */
    void changeBlockInWorld(Position world, BlockProvider block);
    /**
     * The update flag controls whether the change also triggers block updates. The overload
     * without the flag uses the implementation's default.
     */
    void changeBlockInWorld(Position world, BlockProvider block, boolean update);
    /**
     * Variants intended for callers outside the thread that owns the world; changes may only take
     * effect later, when checkChanges runs.
     */
    void changeBlockInWorldConcurrently(Position world, BlockProvider block);
    void changeBlockInWorldConcurrently(Position world, BlockProvider block, boolean update);

    /**
     * Applies changes queued by the concurrent change methods.
     */
    void checkChanges();

    WorldBlockProvider getBlockAtWorldPosition(Position position);

    <T extends BaseBlockWrapper> WorldBlockWrapperProvider<T> getBlockAtWorldPosition(Position world, Class<T> clazz, BaseBlockWrapper.Wrapper<T> wrapper);

    /**
     * Returns the block type alone, without the position wrapper that the Position overloads
     * return.
     */
    IBlock getBlockAtWorldPosition(int x, int y, int z);

    /**
     * Storage is kept per simulation class. The position overloads below keep separate storage per
     * block for each class.
     */
    Object getSimulationStorage(Class<? extends ISimulation> clazz);

    void setSimulationStorage(Class<? extends ISimulation> clazz, Object object);

    Object getSimulationStorage(Class<? extends ISimulation> clazz, Position position);

    void setSimulationStorage(Class<? extends ISimulation> clazz, Position position, Object object);

    void removeSimulationStorage(Class<? extends ISimulation> clazz, Position position);

    SimulationManager getSimulationManager();

    ChunkManager getChunkManager();

    Player getPlayer();

    void save();

    /**
     * Stops the background thread that advances simulations. Call this when shutting the world
     * down.
     */
    void killSimulationUpdateThread();

    boolean isFlatWorld();

    /**
     * Find actors of specific type within range
     * @param location Location
     * @param distance Distance
     * @param tClass Class of actors to find
     * @param <T> Type of actors
     * @return List of found actors matching the class
     */
    <T extends ActorBehaviour> List<T> findActors(Vector3 location, float distance, Class<T> tClass);
    /**
     * Find actors within range
     * @param location Location
     * @param distance Distance
     * @return List of found actors
     */
    List<ActorBehaviour> findActors(Vector3 location, float distance);

    /**
     * Find the closest actor to a location of specific type within range
     * @param location Location
     * @param distance Distance
     * @param tClass Class of actors to find
     * @param <T> Type of actors
     * @return Closest found actor matching the class, if any
     */
    <T extends ActorBehaviour> Optional<T> closestActor(Vector3 location, float distance, Class<T> tClass);

    /**
     * Find the closest actor to a location within range
     * @param location Location
     * @param distance Distance
     * @return Closest found actor, if any
     */
    Optional<ActorBehaviour> closestActor(Vector3 location, float distance);

    /**
     * Remove an actor from the world
     * @param actor Actor to remove
     */
    void removeActor(ActorBehaviour actor);
}

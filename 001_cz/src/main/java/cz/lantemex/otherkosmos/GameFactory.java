/*
 * Keeps one shared instance that hands out the game's common services, each created on its first
 * request and then reused by every later call. The world, noise, terrain-type and biome managers
 * are built from GameSettings, so the settings are created first whenever one of those getters
 * runs. The three terrain managers all take the same terrain seed. A world can be supplied with
 * register; otherwise getWorld builds one from the configured world path, and regenerate rebuilds
 * it in the same directory.
 */
package cz.lantemex.otherkosmos;

import cz.lantemex.otherkosmos.entityframework.debug.Debug;
import cz.lantemex.otherkosmos.inventory.HoldableInventory;
import cz.lantemex.otherkosmos.inventory.IInventoryManager;
import cz.lantemex.otherkosmos.inventory.Inventory;
import cz.lantemex.otherkosmos.inventory.InventoryManager;
import cz.lantemex.otherkosmos.inventory.WearableInventory;
import cz.lantemex.otherkosmos.map.ChunkManager;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.settings.GameSettings;
import cz.lantemex.otherkosmos.simulation.SimulationDebugger;
import cz.lantemex.otherkosmos.terrain.BiomeManager;
import cz.lantemex.otherkosmos.terrain.NoiseManager;
import cz.lantemex.otherkosmos.terrain.TerrainTypeManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameFactory {

	private static GameFactory singeltonInstance;

	/**
	 * Holds the last value passed to changeTime.
	 */
	private boolean flag = false;

	private Debug debug;

	private ExecutorService threadPool;

	private SimulationDebugger simulationDebugger;

	private IInventoryManager inventoryManager;

	private MainClass game;

	private GameSettings settings;

	private NoiseManager noiseManager;
	private TerrainTypeManager terrainTypeManager;
	private BiomeManager biomeManager;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static GameFactory getInstance() {
		if (singeltonInstance == null)
			singeltonInstance = new GameFactory();

		return singeltonInstance;
	}

	private boolean fastStart = false;

	private World worldInstance = null;

	private void setWorldInstance(World world) {
		this.worldInstance = world;
	}

	/**
	 * Lets a caller preset the noise manager, which getNoiseManager then returns instead of
	 * building its own.
	 */
	public void setNoiseManager(NoiseManager nm) {
		this.noiseManager = nm;
	}
	/**
	 * Needs a world to be present already, from register or getWorld, because its directory is
	 * reused; without one this throws a NullPointerException. The old reference is simply
	 * replaced.
	 */
	private void regenerateWorld() {
		this.worldInstance = new World(this.getSettings().getGlobalSettings(), this.worldInstance.getWorldDir());
	}

	// rebuilds the world instance from the current settings and the same world directory
	public void regenerate() {
		this.regenerateWorld();
	}

	public void changeTime(boolean flag) {
		if (flag == true)
			this.flag = true;
		else
			this.flag = false;
	}

	public void register(World world) {
		setWorldInstance(world);
	}

	public IWorld getWorld() {

		if (this.worldInstance == null) {
			// Built lazily from the global settings and the configured world path, so the first
			// call also creates the settings.
			this.worldInstance = new World(this.getSettings().getGlobalSettings(), this.getSettings().getWorldPath());
		}
		return this.worldInstance;
	}

	public Debug getDebug() {
		if (debug == null)
			debug = new Debug(false);

		return debug;
	}
	
	public GameSettings getSettings() {
		if (settings == null) {
			settings = new GameSettings();
		}
		return settings;
	}

	public MainClass getMainClass() {
		if (game == null) {
			game = MainClass.getCurrnetInstance();
		}
		return game;
	}

	public ChunkManager getChunkManager() {
		// Goes through getWorld, so asking for the chunk manager can create the world.
		return this.getWorld().getChunkManager();
	}

	public ExecutorService getThreadPool() {
		// Leaves one processor free but keeps at least one thread: 8 processors give 7 threads, 1
		// processor gives 1.
		if (threadPool == null)
			threadPool = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1));

		return threadPool;
	}

	public NoiseManager getNoiseManager() {
		if (noiseManager == null) {
			// Seeded from the terrain settings on first use unless setNoiseManager already
			// supplied one.
			noiseManager = new NoiseManager(getSettings().getTerrainSettings().getSeed());
		}
		return noiseManager;
	}

	public SimulationDebugger getSimulationDebugger() {
		if (simulationDebugger == null)
			simulationDebugger = new SimulationDebugger();

		return simulationDebugger;
	}

	public IInventoryManager getInventoryManager() {
		if (inventoryManager == null) {
			// The manager is given new, empty holdable, main and wearable inventories on first
			// use.
			inventoryManager = new InventoryManager(new HoldableInventory(), new Inventory(),
					new WearableInventory());
		}
		return inventoryManager;
	}
	
	public TerrainTypeManager getTerrainTypeManager() {
		
		if(terrainTypeManager == null) {
			terrainTypeManager = new TerrainTypeManager(getSettings().getTerrainSettings().getSeed());
		}
		
		return terrainTypeManager;
	}
	
	public BiomeManager getBiomeManager() {
		
		if(biomeManager == null) {
			biomeManager = new BiomeManager(getSettings().getTerrainSettings().getSeed());
		}
		
		return biomeManager;
	}

	public boolean isFastStart() {
		return fastStart;
	}

	public void setFastStart(boolean fastStart) {
		this.fastStart = fastStart;
	}

}

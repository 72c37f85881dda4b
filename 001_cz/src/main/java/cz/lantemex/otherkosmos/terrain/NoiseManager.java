package cz.lantemex.otherkosmos.terrain;

import com.badlogic.gdx.graphics.Pixmap;

import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.terrain.types.NoiseParameters;
import cz.lantemex.otherkosmos.terrain.types.TerrainTypeOld;

/**
 * Class which controls different noises.
 */
public class NoiseManager {
	/**
	 * Each Noise gets its own seed offset so that fields using the same parameters still differ.
	 * Entries given the same seed and the same parameters produce identical fields.
	 */
	public Noise terrainNoise;
	public Noise terrainNoiseExperimental;
	private Noise temperatureNoise;
	private Noise humidityNoise;
	private Noise terrainParametersNoise;
	private Noise randomNoise;
	private Noise chanceNoise;

	private Noise riverNoise;
	private Noise buildingsNoise;
	private Noise treeNoise;
	private Noise treeDensityNoise;
	private Noise treeTypeNoise;
	private Noise diskSampling;
	private Noise wormNoise;
	private Noise caveNoise;
	private Noise coalNoise;
	private Noise ironNoise;
	private Noise creatureNoise;
	
	private Noise plantNoise;
	
	private Noise knightNoise;
	private Noise golemNoise;
	private Noise foxNoise;
	private Noise endSpiderNoise;
	private Noise proceduralCreatureNoise;
	

	private Noise plainsNoise;
	private Noise hillsNoise;
	private Noise highMountainsNoise;
	private Noise ultradeepNoise;
	
	private Noise temperatureNoise2;
	private Noise precipitationNoise;
	
	/**
	 * Four decision fields share TERRAINDECISION parameters and differ only by seed, which keeps
	 * them independent of each other.
	 */
	private Noise terrainIndicator,terrainIndicator2,terrainIndicator3,terrainIndicator4;
	
	/**
	 * Refers to the same object as precipitationNoise, so the tuning methods below also change
	 * what getPrecipitation returns.
	 */
	private Noise debugged;
	private int seed;

	/**
	 * Constructor instatinates all noises (only on the worldgeneration)
	 *
	 * @param seed - the seed for the generation
	 */
	public NoiseManager(int seed) {
		super();
		this.seed = seed;
		
		this.terrainNoise = new Noise(NoiseParameters.TERRAIN, seed);
		this.terrainNoiseExperimental = new Noise(NoiseParameters.HIGHMOUNTAINS, seed);
		// Construction writes image files as a side effect, so building a NoiseManager needs a
		// writable working directory.
		terrainNoiseExperimental.generatePixmap(1000, 1000, "hills-with-water");

		this.temperatureNoise = new Noise(NoiseParameters.TEMPERATURE,
				seed + 1);
		this.humidityNoise = new Noise(NoiseParameters.HUMIDITY, seed + 2);
		this.terrainParametersNoise = new Noise(NoiseParameters.TERRAIN_TYPE,
				seed + 3);
		this.randomNoise = new Noise(NoiseParameters.RANDOM, seed + 4);
		this.chanceNoise = new Noise(NoiseParameters.CHANCE, seed);
		this.riverNoise = new Noise(NoiseParameters.RIVERS, seed);
		this.buildingsNoise = new Noise(NoiseParameters.BUILDINGS, seed);
		this.treeNoise = new Noise(NoiseParameters.TREES, seed);
		this.treeDensityNoise = new Noise(NoiseParameters.TREEDENSITY, seed);
		this.treeTypeNoise = new Noise(NoiseParameters.TREETYPE, seed);
		this.diskSampling = new Noise(NoiseParameters.POISSONDISKSAMPLING,
				seed + 1);
		diskSampling.generateDensityMap(
				"generated-images/diskSamplingNoise.png", 1000, 1000);
		this.wormNoise = new Noise(NoiseParameters.WORMS, seed);
		
		this.caveNoise = new Noise(NoiseParameters.CAVES, seed+1);
		this.coalNoise = new Noise(NoiseParameters.COAL, seed + 2);
		this.ironNoise = new Noise(NoiseParameters.IRON, seed + 3);
		this.creatureNoise = new Noise(NoiseParameters.CREATURES, seed + 1);
		this.plantNoise = new Noise(NoiseParameters.PLANTS, seed+1);
		
		// Same CREATURES parameters with seeds seed+10 to seed+14, so each creature kind gets its
		// own spawn pattern.
		this.knightNoise = new Noise(NoiseParameters.CREATURES, seed+10);
		this.golemNoise = new Noise(NoiseParameters.CREATURES, seed+11);
		this.foxNoise = new Noise(NoiseParameters.CREATURES, seed+12);
		this.endSpiderNoise = new Noise(NoiseParameters.CREATURES, seed+13);
		this.proceduralCreatureNoise = new Noise(NoiseParameters.CREATURES, seed+14);

		this.plainsNoise = new Noise(NoiseParameters.PLAINS,seed+2);
		this.hillsNoise = new Noise(NoiseParameters.HILLS,seed+3);
		this.highMountainsNoise = new Noise(NoiseParameters.HIGHMOUNTAINS,seed+4);
		this.ultradeepNoise = new Noise(NoiseParameters.ULTRADEEP,seed+5);
		
		this.terrainIndicator = new Noise(NoiseParameters.TERRAINDECISION,seed+6);
		this.terrainIndicator2 = new Noise(NoiseParameters.TERRAINDECISION,seed+7);
		this.terrainIndicator3 = new Noise(NoiseParameters.TERRAINDECISION,seed+8);
		this.terrainIndicator4 = new Noise(NoiseParameters.TERRAINDECISION,seed+9);
		
		// Uses a fixed seed of 1, so this temperature field is the same for every world seed.
		this.temperatureNoise2 = new Noise(NoiseParameters.TEMPERATURE2,1);
		this.precipitationNoise = new Noise(NoiseParameters.PREPICITATION,seed);

		this.debugged = this.precipitationNoise;
	}

	/**
	 * Gets value of the worm noise at the current x,y,z location
	 *
	 * @param x - at x
	 * @param y - at y
	 * @param z - at z
	 * @return - worm value
	 */
	public float getWormNoise(float x, float y, float z) {
		return this.wormNoise.get3DWormValue(x, y, z);
	}
	
	/**
	 * Gets value of the cave noise at the current x,z location
	 *
	 * @param x - at x
	 * @param z - at z
	 * @return - cave value
	 */
	public float getCaveNoise(int x, int z) {
		return this.caveNoise.get2DValue(x,z);
	}
	public float getCoalNoise(int x, int z) {
		return this.coalNoise.get2DValue(x,z);
	}
	public float getIronNoise(int x, int z) {
		return this.ironNoise.get2DValue(x,z);
	}
	

	/**
	 * Gets value of temperature noise at current x,y location
	 *
	 * @param x - at x
	 * @param y - at y
	 * @return - temperature
	 */
	public int getTemperature(int x, int y) {
		return temperatureNoise.get2DValue(x, y) + randomOffset(x, y);
	}
	/**
	 * Gets value of tree density noise at current x,y location
	 *
	 * @param x - at x
	 * @param y - at y
	 * @return - tree density
	 */
	public int getTreeDensityNoise(int x, int y) {
		return treeDensityNoise.get2DValue(x, y);
	}
	/**
	 * Gets value of tree type noise at current x,y location
	 *
	 * @param x - at x
	 * @param y - at y
	 * @return - tree type value
	 */
	public int getTreeTypeNoise(int x, int y) {
		return treeTypeNoise.get2DValue(x, y);
	}
	/**
	 * Gets value of disk sampling noise at current x,y location
	 *
	 * @param x - at x
	 * @param y - at y
	 * @return - disk sampling value
	 */
	public int getDiskSamplingNoise(int x, int y) {
		return diskSampling.get2DValue(x, y);
	}

	/**
	 * Gets the value that controls the spawnchance of plant at the current x,y location
	 *
	 * @param x - at x
	 * @param y - at y
	 * @return - spawnchance
	 */
	public int getChance(int x, int y) {
		return chanceNoise.get2DValue(x, y) + randomOffset(x, y);
	}

	/**
	 * Gets the value that controls the river placements at the current x,y location
	 *
	 * @param x - at x
	 * @param y - at y
	 * @param z - at z
	 * 
	 * @return - river
	 */
	public int getRiverNoise(int x, int y, int z) {
		return riverNoise.get3DValue(x, y, z);
	}

	/**
	 * Gets the value that controls the buildings placements at the current x,y location
	 *
	 * @param x - at x
	 * @param y - at y
	 * 
	 * @return - buildings value
	 */
	public int getBuildingsNoise(int x, int y) {
		return buildingsNoise.get2DValue(x, y);
	}

	/**
	 * Gets the value that controls the treenoise placements at the current x,y location
	 *
	 * @param x - at x
	 * @param y - at y
	 * 
	 * @return - treenoise
	 */
	public int getTreeNoise(int x, int y) {
		return treeNoise.get2DValue(x, y);
	}

	/**
	 * Gets a stead random offset of -1, 0 or +1
	 *
	 * @param x - for x
	 * @param y - for y
	 * @return - stable random offset
	 */
	private int randomOffset(int x, int y) {
		int rand = randomNoise.get2DValue(x, y);
		int randOffset = 0;
		if (rand % 3 == 0) {
			randOffset = 1;
		}
		if (rand % 4 == 0) {
			randOffset = -1;
		}
		return randOffset;
	}

	/**
	 * Gets value of the creature spawning noise at x - y. 
	 *
	 * @param x - at x
	 * @param y - at y
	 * @return - creature noise value
	 */
	public int getCreatureNoise(int x, int y) {
		return creatureNoise.get2DValue(x, y);
	}
	
	public int getKnightNoise(int x, int y) {
		return knightNoise.get2DValue(x, y);
	}
	public int getGolemNoise(int x, int y) {
		return golemNoise.get2DValue(x, y);
	}
	public int getFoxNoise(int x, int y) {
		return foxNoise.get2DValue(x, y);
	}
	public int getEndSpiderNoise(int x, int y) {
		return endSpiderNoise.get2DValue(x, y);
	}
	public int getProceduralCreatureNoise(int x, int y) {
		return proceduralCreatureNoise.get2DValue(x, y);
	}

	/**
	 * Function that returns noise based on current terrain type at current x,y position.
	 *
	 * @param x worldX coordinate
	 * @param y worldY coordinate
	 * @param z worldZ coordinate
	 * @param terrainTypeOld current terrain type
	 * @return terrain height
	 */
	public int getHeight(int x, int y, int z, TerrainTypeOld terrainTypeOld) {
		if(ProceduralSettings.isTerrainType()) {
			terrainNoise.setParametersByTerrainType(terrainTypeOld);
		} else {
			terrainNoise.setParametrByCustomSettings();
		}
		
		return terrainNoise.get3DValue(x, y, z);
	}

	public int getTerrainHeight(int x, int y) {
		// The flag is cleared after the settings are applied, so they are copied once per change
		// rather than on every sample.
		if(ProceduralSettings.isSettingsChanged()) {
			terrainNoiseExperimental.setParametrByCustomSettings();
			ProceduralSettings.setSettingsChanged(false);
		}
		return terrainNoiseExperimental.get2DValue(x,y);
	}
	
	public int getPlainsValue(int x, int y) {
		return plainsNoise.get2DValue(x, y);
	}
	public int getHillsValue(int x, int y) {
		return hillsNoise.get2DValue(x, y);
	}
	public int getHighMountainsValue(int x, int y) {
		return highMountainsNoise.get2DValue(x, y);
	}
	
	public int getUltradeepValue(int x, int y) {
		return ultradeepNoise.get2DValue(x, y);
	}
	
	public int getTerrainDecision(int x, int y) {
		return terrainIndicator.get2DValue(x, y);
	}
	public int getTerrainDecision2(int x, int y) {
		return terrainIndicator2.get2DValue(x, y);
	}
	public int getTerrainDecision3(int x, int y) {
		return terrainIndicator3.get2DValue(x, y);
	}
	public int getTerrainDecision4(int x, int y) {
		return terrainIndicator4.get2DValue(x, y);
	}
	public int getTemperature2(int x, int y) {
		return temperatureNoise2.get2DValue(x, y);
	}
	public int getPrecipitation(int x, int y) {
		return precipitationNoise.get2DValue(x, y);
	}

	/**
	 * Maps 0..100 onto 0..1, for example 50 gives 0.5. Anything outside that range gives a weight
	 * of 0, not a clamped value.
	 */
	public float getWeight(int decisionValue) {
		if(decisionValue >= 0 && decisionValue <=100) {
			return (decisionValue/100f);
		} else {
			return 0;
		}
	}
	
	public int getHeight(int x, int y, int z) {
		int value = this.terrainParametersNoise.get2DValue(x, z);


		float persistance1 = TerrainTypeOld.MAXIMUM_VALUES.getPersistance() - TerrainTypeOld.MINIMUM_VALUES.getPersistance();
		float frequency1 = TerrainTypeOld.MAXIMUM_VALUES.getFrequency() - TerrainTypeOld.MINIMUM_VALUES.getFrequency();
		float power1 = TerrainTypeOld.MAXIMUM_VALUES.getPower() - TerrainTypeOld.MINIMUM_VALUES.getPower();
		int octaves1 = TerrainTypeOld.MAXIMUM_VALUES.getOctaves() - TerrainTypeOld.MINIMUM_VALUES.getOctaves();

		// Linear interpolation between the MINIMUM_VALUES and MAXIMUM_VALUES parameters, driven by
		// value / TERRAIN_TYPE high. When value is half of high, each parameter lands at its
		// midpoint.
		persistance1 = ((persistance1/ NoiseParameters.TERRAIN_TYPE.getHigh())*value) + TerrainTypeOld.MINIMUM_VALUES.getPersistance();
		frequency1 = ((frequency1/ NoiseParameters.TERRAIN_TYPE.getHigh())*value) + TerrainTypeOld.MINIMUM_VALUES.getFrequency();
		power1 = ((power1/ NoiseParameters.TERRAIN_TYPE.getHigh())*value) + TerrainTypeOld.MINIMUM_VALUES.getPower();
		// Octaves are interpolated in float and then truncated toward zero by the int cast.
		octaves1 = (int) ((((float)octaves1 / (float)NoiseParameters.TERRAIN_TYPE.getHigh())*(float)value) + TerrainTypeOld.MINIMUM_VALUES.getOctaves());



		return this.terrainNoise.get3DValue(x, y, z);
	}

	/**
	 * Gets value of humidity noise at current x,y location
	 * 
	 * @param x - at x
	 * @param y - at y
	 * @return - humidity value
	 */
	public int getHumidity(int x, int y) {
		return humidityNoise.get2DValue(x, y) + randomOffset(x, y);
	}

	/**
	 * Returns seed of the game
	 *
	 * @return - seed
	 */
	public int getSeed() {
		return seed;
	}

	/**
	 * returns random value based on the position
	 *
	 * @param x - at x
	 * @param y - at y
	 * @return - random value 
	 */
	public int getRandomByNoise(int x, int y) {
		return randomNoise.get2DValue(x, y);
	}
	/**
	 * returns plant noise value based on the position
	 *
	 * @param x - at x
	 * @param y - at y
	 * @return - plant noise value 
	 */
	public int getPlantNoise(int x, int y) {
		
		return plantNoise.get2DValue(x, y);
	}

	public Pixmap generateImages() {
		return debugged.generatePixmap(1280,1280);
	}

	/**
	 * Step sizes are fixed per parameter: 0.0001 for frequency, 0.01 for persistence and power,
	 * and 1 for octaves. No bounds are enforced, so repeated calls can push values to zero or
	 * below.
	 */
	public float increaseFrequency() {
		float newFreq = debugged.getFrequency()+0.0001f;
		debugged.setFrequency(newFreq);
		return newFreq;
	}
	public float  decreaseFrequency() {
		float newFreq = debugged.getFrequency()-0.0001f;
		debugged.setFrequency(newFreq);
		return newFreq;
	}
	public float increasePersistance() {
		float newPers = debugged.getPersistence()+0.01f;
		debugged.setPersistence(newPers);
		return newPers;
	}
	public float decreasePersistance() {
		float newPers = debugged.getPersistence()-0.01f;
		debugged.setPersistence(newPers);
		return newPers;
	}
	public float increasePower() {
		float newPow = debugged.getPower()+0.01f;
		debugged.setPower(newPow);
		return newPow;
	}
	public float decreasePower() {
		float newPow = debugged.getPower()-0.01f;
		debugged.setPower(newPow);
		return newPow;
	}
	public int increaseOctaves() {
		int newOct = debugged.getOctaves()+1;
		debugged.setOctaves(newOct);
		return newOct;
	}
	public int decreaseOctaves() {
		int newOct = debugged.getOctaves()-1;
		debugged.setOctaves(newOct);
		return newOct;
	}

	/**
	 * Returns the same object as precipitationNoise, not a copy.
	 */
	public Noise getRenderedNoise() {
		return debugged;
	}
}

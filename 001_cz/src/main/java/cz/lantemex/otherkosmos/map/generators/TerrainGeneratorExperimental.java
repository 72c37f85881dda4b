/*
 * Produces terrain blocks for chunks and preview map images from one shared height source. Heights
 * come from the terrain type manager through determineHeight3. generateBlock passes a column's
 * height and the sampled y to the biome manager, which picks the block. generate fills every cell
 * of a chunk through getByteAtWorldPosition and generateBlock, while the map methods colour one
 * surface block per pixel. init must run first, because it stores the settings that getSeed reads
 * and registers the terrain types and biomes those managers use.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.TimeUtils;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.GravelBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.settings.TerrainSettings;
import cz.lantemex.otherkosmos.terrain.BiomeManager;
import cz.lantemex.otherkosmos.terrain.NoiseManager;
import cz.lantemex.otherkosmos.terrain.TerrainTypeManager;
import cz.lantemex.otherkosmos.terrain.TerrainTypeNoise;
import cz.lantemex.otherkosmos.terrain.biomes.DesertBiome;
import cz.lantemex.otherkosmos.terrain.biomes.ForestBiome;
import cz.lantemex.otherkosmos.terrain.biomes.TundraBiome;

public class TerrainGeneratorExperimental implements Generator {

	private static final float LOW = 0;
	private static final float HIGH = 255;

	/**
	 * Public and overwritten by reloadSettings, so any reader sees the threshold from the most
	 * recently loaded settings.
	 */
	public static float THRESHOLD = 0.2f;

	/**
	 * These tuning values start with built-in defaults and are all replaced together whenever
	 * reloadSettings gets non-null settings.
	 */
	private static float PERSISTANCE = 0.3f;
	private static float FREQUENCY = 0.005f;
	private static float POWER = 0.9f;
	private static int OCTAVES = 3;

	/**
	 * Height bands used by generateMapToPNG: exactly 127 is drawn yellow, above 189 gray, 128 to
	 * 189 green and below 127 blue.
	 */
	private static int WATERLEVEL = 127;
	private static int MOUNTAINLEVEL = 189;

	/**
	 * Stays null until reloadSettings receives non-null settings, so init or reloadSettings must
	 * be called before getSeed.
	 */
	private static TerrainSettings SETTINGS;
	private int generatorID;

	/**
	 * Timing counters updated by generate; only the first 16 chunks add to timeSum and get
	 * printed.
	 */
	private int chunkCount = 0;
	private float timeSum = 0;

	private IBlock airBlock;
	private IBlock grassBlock;



	/**
	 * Looked up from the register on first use and cached, so later calls skip the lookup;
	 * getGrassBlock works the same way.
	 */
	public IBlock getAirBlock() {
		if (airBlock == null) {
			airBlock = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
		}

		return airBlock;
	}

	public IBlock getGrassBlock() {
		if (grassBlock == null) {
			grassBlock = BlockAndItemRegister.getInstance().getBlockByClass(GrassBlock.class);
		}

		return grassBlock;
	}

	private static TerrainGeneratorExperimental instance;

	/**
	 * Creates the single instance on the first call; the private constructor prevents any other
	 * instance.
	 */
	public static TerrainGeneratorExperimental getInstance() {
		if (instance == null) {
			instance = new TerrainGeneratorExperimental();
		}
		return instance;
	}

	private TerrainGeneratorExperimental() {}

	/**
	 * Loads the settings first, then registers four two-dimensional noise terrain types and three
	 * biomes with the shared managers, which the height and block methods below rely on.
	 */
	public static void init(TerrainSettings settings) {
		reloadSettings(settings);

		TerrainTypeManager terrainTypeManager = GameFactory.getInstance().getTerrainTypeManager();
		terrainTypeManager.registerTwoDimensionalNoiseTerrainType("plains", TerrainTypeNoise.getNoisePlains());
		terrainTypeManager.registerTwoDimensionalNoiseTerrainType("hills", TerrainTypeNoise.getNoiseHills());
		terrainTypeManager.registerTwoDimensionalNoiseTerrainType("highMountains", TerrainTypeNoise.getNoiseHighMountains());
		terrainTypeManager.registerTwoDimensionalNoiseTerrainType("ultradeep", TerrainTypeNoise.getNoiseUltraDeep());

		BiomeManager biomeManager = GameFactory.getInstance().getBiomeManager();
		biomeManager.registerBiome(new ForestBiome());
		biomeManager.registerBiome(new DesertBiome());
		biomeManager.registerBiome(new TundraBiome());
	}

	public static int getSeed() {
		return SETTINGS.getSeed();
	}

	/**
	 * Null settings leave every current value unchanged, including a previously stored SETTINGS.
	 */
	public static void reloadSettings(TerrainSettings settings){
		if (settings == null) {
			return;
		}
		PERSISTANCE = settings.getPersistance();
		FREQUENCY = settings.getFrequency();
		POWER = settings.getPower();
		OCTAVES = settings.getOctaves();
		THRESHOLD = settings.getThreshold();
		SETTINGS = settings;
	}

	/**
	 * Samples a width by height grid centred on the world origin (for example, width 200 gives x
	 * from -100 to 99) and writes a band-coloured image to a local file.
	 */
	public static void generateMapToPNG(int width, int height) {
		int startX = 0 - width / 2;
		int startZ = 0 - height / 2;

		int[][] heights = new int[width][height];
		// Generate heightmap values
		for (int j = 0; j < width; j++) {
			for (int i = 0; i < height; i++) {
				int h = determineHeight3(startX + j, startZ + i);
				heights[j][i] = h;
			}
		}

		// Create a Pixmap containing the image
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

		// Draw the image
		for (int j = 0; j < width; j++) {
			for (int i = 0; i < height; i++) {
				int currentHeight = heights[j][i];

				// The centre sample is marked red, and every pixel is mirrored on both axes
				// because column j goes to width - j - 1 and row i goes to height - i - 1.
				if (i == height / 2 && j == width / 2) {
					pixmap.drawPixel(width - j - 1, height - i - 1, Color.rgba8888(Color.RED));
				} else if (currentHeight == WATERLEVEL) {
					pixmap.drawPixel(width - j - 1, height - i - 1, Color.rgba8888(Color.YELLOW));
				} else {
					if (currentHeight > MOUNTAINLEVEL) {
						pixmap.drawPixel(width - j - 1, height - i - 1, Color.rgba8888(Color.GRAY));
					} else if (currentHeight <= MOUNTAINLEVEL && currentHeight > WATERLEVEL) {
						pixmap.drawPixel(width - j - 1, height - i - 1, Color.rgba8888(Color.GREEN));
					} else if (currentHeight < WATERLEVEL) {
						pixmap.drawPixel(width - j - 1, height - i - 1, Color.rgba8888(Color.BLUE));
					} else {
						pixmap.drawPixel(width - j - 1, height - i - 1, Color.rgba8888(Color.WHITE));
					}
				}
			}
		}

		// Save the Pixmap to a file
		FileHandle screenshot = Gdx.files.local("generated-images/MAP_GENERATED.png");
		PixmapIO.writePNG(screenshot, pixmap);
	}

	/**
	 * Colours each pixel by the block the biome manager returns at the column's surface height,
	 * and falls back to red when no block is returned.
	 */
	public static Pixmap generateMap(int width, int height) {
		int startX = -(width / 2);
		int startZ = -(height / 2);

		GameFactory.getInstance().getBiomeManager();

		// Create a Pixmap containing the image
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

		// Draw the image
		for (int j = 0; j < width; j++) {
			for (int i = 0; i < height; i++) {
				int currentHeight = determineHeight3(startX + j, startZ + i);
				Block actBlock = generateBlock(startX + j, currentHeight, startZ + i);

				// Base color on block type
				Color color = (actBlock != null) ? actBlock.getColorOnMap() : Color.RED;

				// Calculate shade factor based on height
				float shadeFactor = 1f - (currentHeight / 256f); // Height affects brightness
				// Gamma correction for better visualization
				float gamma = 0.5f;
				// The shade falls as height rises, and the square root lifts it: height 64 gives
				// 0.75 and then about 0.87, height 192 gives 0.25 and then 0.5, and height 256
				// gives 0, which is black.
				float correctedShadeFactor = (float)Math.pow(shadeFactor, gamma);

				// Adjust color brightness
				Color shadedColor = color.cpy().mul(correctedShadeFactor);
				// Set the pixel color
				pixmap.drawPixel(width - j - 1, height - i - 1, Color.rgba8888(shadedColor));
			}
		}

		return pixmap;
	}


	/**
	 * Works like the two-argument version but is offset by posX and posZ: with width 100 and posX
	 * 10, startX is -60, so the columns cover x from -60 to 39 and the middle column samples x =
	 * -10.
	 */
	public static Pixmap generateMap(int width, int height, int posX, int posZ) {
		int startX =  -(width / 2) - posX;
		int startZ =  -(height / 2) - posZ;

		GameFactory.getInstance().getBiomeManager();

		// Create a Pixmap containing the image
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

		// Draw the image
		final int water_level = 128;
		for (int j = 0; j < width; j++) {
			for (int i = 0; i < height; i++) {
				int currentHeight = determineHeight3(startX + j, startZ + i);
				Block actBlock = generateBlock(startX + j, currentHeight, startZ + i);

				Color color;

// Check if the current height is greater than a threshold (220)
				if (currentHeight > 220) {
					color = Color.BLACK;
				}
// If the height is less than a threshold (water level)
				else if (currentHeight < water_level) {
// If the block at this position is a GravelBlock, use a custom color
					if (actBlock != null && actBlock instanceof GravelBlock) {
						color = Color.valueOf("ccffff"); // Light blue
					} else {
// Otherwise, use the default blue color
						color = Color.BLUE;
					}
				}
// If neither condition above is met, use the color from the block itself, or RED if no block

				else {
					color = (actBlock != null) ? actBlock.getColorOnMap() : Color.RED;
				}


				// Calculate shade factor based on height
				float shadeFactor = 1f - (currentHeight / 256f); // Height affects brightness
				// Gamma correction for better visualization
				float gamma = 0.5f;
				float correctedShadeFactor = (float)Math.pow(shadeFactor, gamma);

				// Adjust color brightness
				Color shadedColor = color.cpy().mul(correctedShadeFactor);
				// Set the pixel color
				pixmap.drawPixel(width - j - 1, height - i - 1, Color.rgba8888(shadedColor));
			}
		}

		return pixmap;
	}

	/**
	 * Chooses a low candidate (ultradeep when the first decision is below 5, otherwise plains) and
	 * a high candidate (hills when the second decision is below 75, otherwise high mountains). It
	 * then blends them with a smoothstep of terrainValue / 255: 0 returns the high value, 255
	 * returns the low value, and 51 gives the low value a weight of 0.104.
	 */
	public static int determineHeight(int x, int y, int terrainValue) {
		NoiseManager noiseManager = GameFactory.getInstance().getNoiseManager();
		int terrainLower = noiseManager.getTerrainDecision(x, y);

		int terrainUpper = noiseManager.getTerrainDecision2(x, y);

		int lowerValue = (terrainLower < 5) ? noiseManager.getUltradeepValue(x, y) : noiseManager.getPlainsValue(x, y);
		int upperValue = (terrainUpper < 75) ? noiseManager.getHillsValue(x, y) : noiseManager.getHighMountainsValue(x, y);

		// Interpolace mezi nižší a vyšší hodnotou na základě výsledku terrain
		float terrainFraction = (float) terrainValue / 255f;
		float smoothFraction = (terrainFraction * terrainFraction * (3 - 2 * terrainFraction)); // jemný přechod
		float result = (lowerValue * smoothFraction + upperValue * (1 - smoothFraction));

		return Math.round(result);
	}

	/**
	 * Blends four terrain heights using weights from four decision noises, normalised so the
	 * weights sum to 1. Heights are scaled to 0..1 by dividing by 256, combined, scaled back and
	 * clamped to 0..256. With equal weights and heights of 100, 140, 200 and 40, the result is
	 * their mean, 120.
	 */
	public static int determineHeight2(int x, int y) {
		NoiseManager noiseManager = GameFactory.getInstance().getNoiseManager();
		GameFactory.getInstance().getBiomeManager();
		GameFactory.getInstance().getTerrainTypeManager();

		// Získání hodnot z různých terénních typů
		int terrainDecision1 = noiseManager.getTerrainDecision(x, y);
		int terrainDecision2 = noiseManager.getTerrainDecision2(x, y);
		int terrainDecision3 = noiseManager.getTerrainDecision3(x, y);
		int terrainDecision4 = noiseManager.getTerrainDecision4(x, y);

		int plainsValue = noiseManager.getPlainsValue(x, y);
		int hillsValue = noiseManager.getHillsValue(x, y);
		int highMountainsValue = noiseManager.getHighMountainsValue(x, y);
		int ultradeepValue = noiseManager.getUltradeepValue(x, y);

		// Získání vah pro každý typ
		float plainsWeightRaw = noiseManager.getWeight(terrainDecision1);
		float hillsWeightRaw = noiseManager.getWeight(terrainDecision2);
		float highMountainsWeightRaw = noiseManager.getWeight(terrainDecision3);
		float ultradeepWeightRaw = noiseManager.getWeight(terrainDecision4);

		float totalWeight = plainsWeightRaw + hillsWeightRaw + highMountainsWeightRaw + ultradeepWeightRaw;

		// Normalizace vah
		float plainsWeight = plainsWeightRaw / totalWeight;
		float hillsWeight = hillsWeightRaw / totalWeight;
		float highMountainsWeight = highMountainsWeightRaw / totalWeight;
		float ultradeepWeight = ultradeepWeightRaw / totalWeight;

		float normalizedPlainsValue = normalize(plainsValue);
		float normalizedHillsValue = normalize(hillsValue);
		float normalizedFjordsValue = normalize(highMountainsValue);
		float normalizedUltradeepValue = normalize(ultradeepValue);

		float finalHeight = (normalizedPlainsValue * plainsWeight) +
				(normalizedHillsValue * hillsWeight) +
				(normalizedFjordsValue * highMountainsWeight) +
				(normalizedUltradeepValue * ultradeepWeight);

		finalHeight *= 256;

		finalHeight = Math.max(0, Math.min(finalHeight, 256));

		return Math.round(finalHeight);
	}

	/**
	 * Supplies the height used by the map, chunk and block methods by delegating entirely to the
	 * terrain type manager.
	 */
	public static int determineHeight3(int x, int y) {
		TerrainTypeManager terrainTypeManager = GameFactory.getInstance().getTerrainTypeManager();
		return terrainTypeManager.getHeight(x, y);
	}

	private static float normalize(int value) {
		return (float) value / 256f;
	}

	/**
	 * Counts the eight neighbours whose determineHeight2 height is at least height, skipping the
	 * centre cell. It returns height as soon as four such neighbours are found, and height - 1
	 * otherwise.
	 */
	private static int smoothHeight(int x, int z, int height) {
		// Smooth the terrain by sampling neighbors
		int neighborCount = 0;

		for (int i = x - 1; i <= x + 1; i++) {
			for (int j = z - 1; j <= z + 1; j++) {
				if (i == x && j == z) continue; // Skip the center
				if (determineHeight2(i, j) >= height) {
					neighborCount++;
				}
				if (neighborCount >= 4) {
					return height;
				}
			}
		}

		return height - 1;
	}
	
	/**
	 * The float coordinates are cast to int, truncating toward zero, so -1.7 becomes -1; y is only
	 * passed on, while the column height is looked up again from the terrain type manager.
	 */
	public static Block generateBlock(float x, float y, float z) {
		int intX = (int) x;
		int intZ = (int) z;
		int intY = (int) y;

		TerrainTypeManager terrainTypeManager = GameFactory.getInstance().getTerrainTypeManager();

		int actualHeight = terrainTypeManager.getHeight(intX, intZ);

		return GameFactory.getInstance().getBiomeManager().getBlock(intX, intY, intZ, actualHeight);
	}

	/**
	 * Local y 1 is always grass and local y above 255 is always air, decided before any noise is
	 * sampled; otherwise the world position decides, and a null block from the biome manager
	 * becomes air.
	 */
	public IBlock getByteAtWorldPosition(int x, int y, int z, Vector3 worldPositionOfXYZ) {
		if (y == 1) {
			return getGrassBlock();
		}

		if (y > 255) {
			return getAirBlock();
		}

		IBlock block = generateBlock(worldPositionOfXYZ.x, worldPositionOfXYZ.y, worldPositionOfXYZ.z);
		if (block == null) {
			return getAirBlock();
		}
		return block;
	}

	@Override
	public void generate(int chunkX, int chunkZ) {
		Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);
		// One vector is reused for every cell and reset with set before the chunk's world position
		// is added, so no new vector is created per block.
		Vector3 worldPosOfXYZ = new Vector3();

		long startTime = TimeUtils.nanoTime();
		for (int y = 0; y < Chunk.HEIGHT; y++) {
			for (int x = 0; x < Chunk.WIDTH; x++) {
				for (int z = 0; z < Chunk.WIDTH; z++) {
					worldPosOfXYZ.set(x, y, z).add(chunk.getWorldPosition());

					IBlock blockClass = getByteAtWorldPosition(x, y, z, worldPosOfXYZ);

					chunk.setBlock(x, y, z, blockClass);
				}
			}
		}

		long elapsedNanos = TimeUtils.nanoTime() - startTime;

		// The pre-increment lets counts 1 to 16 pass, so only the first 16 generated chunks are
		// added to timeSum and printed.
		if (++chunkCount < 17) {
			timeSum += elapsedNanos / 1e6f;
			System.out.println("Operace trvala: " + (elapsedNanos / 1e6f) + " ms, počet chunků: " + chunkCount + " , aktuální suma časová: " + timeSum);
		}

		// Records which generator last wrote this chunk.
		chunk.lastGeneratorID = this.generatorID;
	}

	@Override
	public int getGeneratorID() {
		return this.generatorID;
	}

	@Override
	public int getGeneratorOffset() {
		return 0;
	}

	@Override
	public void setGeneratorID(int id) {
		this.generatorID = id;
	}
}

/*
 * Decides which block type each position of a chunk gets, from noise-derived height and
 * temperature plus either humidity or a Voronoi biome, and writes the result into the chunk.
 * Settings are static and shared: init or reloadSettings must run with non-null settings before
 * generateBlock or getSeed, which read SETTINGS without a null check. generate walks the chunk,
 * getByteAtWorldPosition applies fixed rows by local y and otherwise defers to generateBlock.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.TimeUtils;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.settings.TerrainSettings;
import cz.lantemex.otherkosmos.terrain.BiomeOld;
import cz.lantemex.otherkosmos.terrain.NoiseManager;
import cz.lantemex.otherkosmos.terrain.Voronoi;

/** Generátor terénu pro kosmos. */
public class TerrainGenerator implements Generator {
    private static final float LOW = 0f;
    private static final float HIGH = 255f;
    /**
     * Overwritten from the settings by reloadSettings; these defaults hold until then.
     */
    public static float THRESHOLD = 0.2f;
    private static float PERSISTANCE = 0.3f, FREQUENCY = 0.005f, POWER = 0.9f;
    private static int OCTAVES = 3;
    /**
     * Null until init or reloadSettings receives non-null settings.
     */
    private static TerrainSettings SETTINGS;
    private int generatorID;
    private int chunkCount = 0;
    private float timeSum = 0;

    /**
     * Inicializace nastavení generátoru
     * 
     * @param settings nastavení terénu
     */
    public static void init(TerrainSettings settings) {
        reloadSettings(settings);
    }

    public static int getSeed() {
        return SETTINGS.getSeed();
    }

    /** Načtení/nastavení nového nastavení pro generátor */
    public static void reloadSettings(TerrainSettings settings) {
        // Null keeps the previous settings unchanged.
        if (settings == null) { return; }
        PERSISTANCE = settings.getPersistance();
        FREQUENCY = settings.getFrequency();
        POWER = settings.getPower();
        OCTAVES = settings.getOctaves();
        THRESHOLD = settings.getThreshold();
        TerrainGenerator.SETTINGS = settings;
    }

    /** vyber typu bloku podle x, y, z souřadnic ve světě */
    public static IBlock generateBlock(float x, float y, float z) {
        // Coordinates are truncated toward zero for the noise lookups, and noise is sampled before
        // the flat and single-material checks. Order of choice: flat world, single material by
        // height, humidity table, biome table, then height alone.
        NoiseManager noiseManager = GameFactory.getInstance().getNoiseManager();
        int intX = (int) x;
        int intZ = (int) z;
        int intY = (int) y;

        int temperature = 0;
        float height = 0;
        BiomeOld biomeOld = null;
        int humidity = 0;

        if (ProceduralSettings.isHumidity()) {
            // vypočítej vlhkost, teplotu a výšku pro danou souřadnici
            humidity = noiseManager.getHumidity(intX, intZ);
            temperature = noiseManager.getTemperature(intX, intZ);
            height = noiseManager.getHeight(intX, intY, intZ);
        } else {
            // Without humidity, the Voronoi cell id picks a BiomeOld whose terrain type shapes the
            // height; the same biomeOld is later passed to getBlockByHeightAndTemperature.
            int biomeId = Voronoi.getBiome(intX, intZ);
            biomeOld = BiomeGenerator.getBiome(biomeId);
            temperature = noiseManager.getTemperature(intX, intZ);
            height = noiseManager.getHeight(intX, intY, intZ,
                    biomeOld.getTerrainType());
        }
        // Flat mode: only y exactly 0 gets the configured block and everything above is air, e.g.
        // y 0 is solid and y 1 is air.
        if (SETTINGS.isFlat()) {
            return (y == 0) ? BlockAndItemRegister.getInstance().getBlockByClass(
                            SETTINGS.getMadeFromBlockClass())
                    : BlockAndItemRegister.getInstance().getBlockByClass(
                            AirBlock.class);
        }
        // A configured block class fills everything at or below the noise height and leaves air
        // above it.
        if (SETTINGS.getMadeFromBlockClass() != null) {
            return y > height ? BlockAndItemRegister.getInstance().getBlockByClass(
                            AirBlock.class) : BlockAndItemRegister.getInstance().getBlockByClass(
                            SETTINGS.getMadeFromBlockClass());
        }

        if (ProceduralSettings.isHumidity()) { return BlockAndItemRegister.getInstance().getBlockByTemperatureAndHumidity(
                x, y, z, height, temperature, humidity); }
        // biomeOld is set here, because isHumidity() was false on the earlier check and the else
        // branch filled it.
        if (ProceduralSettings.isBiomes()) { return BlockAndItemRegister.getInstance().getBlockByHeightAndTemperature(
                x, y, z, height, temperature, biomeOld); }

        return BlockAndItemRegister.getInstance().getBlockByHeight(x, y, z, height);
    }

    /**
     * Získání třídy bloku na základě pozice
     * 
     * @param x                 lokální souřadnice x v chunku
     * @param y                 lokální souřadnice y
     * @param z                 lokální souřadnice z
     * @param worldPositionOfXYZ pozice bloku ve světě
     */
    public static Class<? extends IBlock> getByteAtWorldPosition(int x, int y, int z,
            Vector3 worldPositionOfXYZ) {
        // Local y 1 is always grass and y above 255 always air, before any noise is sampled; other
        // rows use the world position, and a null block becomes air.
        if (y == 1) { return GrassBlock.class; }
        if (y > 255) { return AirBlock.class; }

        IBlock block = generateBlock(worldPositionOfXYZ.x, worldPositionOfXYZ.y, worldPositionOfXYZ.z);
        if (block == null) return AirBlock.class;
        return block.getClass();
    }

    /**
     * Generování bloků v chunku na dané pozici v mřížce
     * 
     * @param chunkX x souřadnice chunku v mřížce
     * @param chunkZ z souřadnice chunku v mřížce
     */
    @Override
    public void generate(int chunkX, int chunkZ) {
        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);
        Class<? extends IBlock> blockClass;
        // One Vector3 is reused for every block to avoid allocating per position.
        Vector3 worldPosOfXYZ = new Vector3();
        final long startTime = TimeUtils.nanoTime();
        // y is the outer loop, then x, then z; each position receives the instance the register
        // maps back from the chosen class.
        for (int y = 0; y < Chunk.HEIGHT; y++) {
            for (int x = 0; x < Chunk.WIDTH; x++) {
                for (int z = 0; z < Chunk.WIDTH; z++) {
                    worldPosOfXYZ.set(x, y, z).add(chunk.getWorldPosition());
                    blockClass = getByteAtWorldPosition(x, y, z, worldPosOfXYZ);
                    chunk.setBlock(x, y, z,
                            BlockAndItemRegister.getInstance().getBlockByClass(blockClass));
                }
            }
        }
        final long endTime = TimeUtils.nanoTime();
        final long consumingTime = endTime - startTime;

        // ms
        if (++chunkCount < 17) {
            // Pre-increment means only chunks 1 to 16 are timed and printed, with timeSum as their
            // running total in milliseconds; later chunks only raise the counter.
            timeSum += consumingTime / 1000000f;
            System.out.println("Operace trvala: " + (consumingTime / 1000000f) + " ms, počet chunků: " + chunkCount
                    + " , aktuální suma časová: " + timeSum);
        }
        // Records which generator last wrote this chunk.
        chunk.lastGeneratorID = generatorID;
    }

    @Override
    public int getGeneratorOffset() { return 0; }

    @Override
    public int getGeneratorID() {
        return generatorID;
    }

    @Override
    public void setGeneratorID(int id) {
        this.generatorID = id;
    }

}

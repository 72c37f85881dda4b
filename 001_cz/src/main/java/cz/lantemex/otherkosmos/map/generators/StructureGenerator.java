package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.structures.GeneratedStructureRegistry;
import cz.lantemex.otherkosmos.map.structures.Structure;
import cz.lantemex.otherkosmos.map.structures.StructureMapVisualizer;
import cz.lantemex.otherkosmos.map.structures.StructureRegionGrid;
import cz.lantemex.otherkosmos.map.structures.StructureRegistry;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.terrain.BiomeManager;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;

import java.util.Map;
import java.util.Random;

/**
 * Generátor struktur pro kosmos. Zaregistrované struktury je možné pokládat
 * pro každou generaci chunku.
 */
public class StructureGenerator implements Generator {

    private int generatorID;

    // === Konstanty pro plošné rozmístění ===
    private static final int REGION_SPACING = 48;
    /**
     * Passed together with REGION_SPACING to the region grid, which decides which positions are
     * placement candidates.
     */
    private static final int REGION_SEPARATION = 8;
    private static final int WATER_LEVEL = World.WATER_LEVEL;
    private static final int MAX_SLOPE = 10;

    /**
     * Once the registry holds this many structures, the map image is written a single time per
     * generator instance.
     */
    private static final int IMAGE_THRESHOLD = 25; // generuj image po dosažení tolika struktur

    /**
     * Nastavit na true pro generování whole image mapy vygenerovaných struktur
     */
    public static boolean printImage = true;

    // === Instanční statistiky ===
    private int numOfGeneratedStructures = 0;
    private boolean imageGenerated = false;

    // === Reusable pseudo-random generator ===
    private final Random random = new Random();

    // === Region grid pro plošné rozmístění ===
    private StructureRegionGrid regionGrid;

    /**
     * Walks all 16x16 columns of the chunk and tries a structure at each one; does nothing when
     * buildings are disabled.
     */
    @Override
    public void generate(int chunkX, int chunkZ) {
        if (!ProceduralSettings.isBuildings()) {
            return;
        }

        // Lazy inicializace region gridu
        if (regionGrid == null) {
            // The grid is seeded from the noise seed, so candidate positions are the same for the
            // same world.
            long seed = GameFactory.getInstance().getNoiseManager().getSeed();
            regionGrid = new StructureRegionGrid(seed, REGION_SPACING, REGION_SEPARATION, 0);
        }

        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);
        if (chunk == null) return;

        Vector2 worldPos = new Vector2();

        // Projdi každou pozici v chunku
        for (int k = 0; k < Chunk.WIDTH; k++) {
            for (int l = 0; l < Chunk.WIDTH; l++) {
                worldPos.set(k, l).add(chunk.getWorldPosition().x, chunk.getWorldPosition().z);

                tryGenerateStructure((int) worldPos.x, (int) worldPos.y);
            }
        }

        // Marks the chunk as processed by this generator even if no structure was placed.
        chunk.lastGeneratorID = getGeneratorID();
    }

    /**
     * Pokus o generaci struktury na daných globálních worldX, worldZ souřadnicích.
     * Kontroluje biom, kandidátský region, výšku povrchu, úhel svahu, existenci struktury v daném místě a registry.
     * @param worldX globální x souřadnice ve světě
     * @param worldZ globální z souřadnice ve světě
     */
    private void tryGenerateStructure(int worldX, int worldZ) {
        // Kontrola limitu
        if (!ProceduralSettings.isInfiniteBuildings()
                && numOfGeneratedStructures >= ProceduralSettings.getNumOfBuildings()) {
            // The count is per instance, so the limit applies to structures placed by this
            // generator.
            return;
        }

        // 1. Kontrola kandidátského regionu
        if (!regionGrid.isCandidate(worldX, worldZ)) return;

        // 2. Deterministický random seed pro tento bod
        random.setSeed((long) worldX * 31L + (long) worldZ * 17L);

        // 3. Biom v dané pozici
        String biomeName = getBiomeName(worldX, worldZ);

        // 4. Vyber náhodnou strukturu dle biomu z registra
        Structure structure = StructureRegistry.getInstance()
                .getRandomStructure(random, biomeName);
        if (structure == null) return;

        // 5. Kontrola překrytí strukturou v registru (kontroluje na úrovni X,Z)
        if (!GeneratedStructureRegistry.getInstance()
                .canPlace(worldX, worldZ, structure.getWidth(), structure.getDepth())) {
            return;
        }

        // 6. Najdi povrch
        int y = findSurface(worldX, worldZ);
        // Covers both a missing solid block and a surface at or below water, since findSurface
        // returns -1 in both cases.
        if (y < 0) return;

        // 7. Kontrola hladiny vody
        if (y <= WATER_LEVEL) return;

        // 8. Kontrola úhlu svahu
        if (!isSlopeAcceptable(worldX, worldZ, structure.getWidth(), structure.getDepth(), y)) {
            return;
        }

        // 9. Kontrola, zda lze strukturu na daném místě vygenerovat
        if (!structure.canGenerate(worldX, y, worldZ)) return;

        // 10. Vygeneruj blocky
        Map<String, IBlock> generatedBlocks = structure.generate(worldX, y, worldZ);
        // Registration happens only after the blocks are generated and before anything is written,
        // so a failed registration leaves the world untouched.
        if (generatedBlocks.isEmpty()) return;

        // 11. Registruj před zápisem
        if (!GeneratedStructureRegistry.getInstance().tryRegister(worldX, worldZ, structure)) {
            return;
        }

        // Vyplň terén pod celým půdorysem struktury od baseY dolů k terénu
        fillTerrainUnderFootprint(worldX, y, worldZ, structure.getWidth(), structure.getDepth());

        // 12. Zapiš do chunků
        for (Map.Entry<String, IBlock> entry : generatedBlocks.entrySet()) {
            // Keys are expected as "x_y_z"; negative coordinates would add an extra '-' but do not
            // split, since the separator is '_'.
            String[] parts = entry.getKey().split("_");
            int wx = Integer.parseInt(parts[0]);
            int wy = Integer.parseInt(parts[1]);
            int wz = Integer.parseInt(parts[2]);

            // Blocks outside the 0..255 height range are dropped.
            if (wy < 0 || wy >= Chunk.HEIGHT) continue;

            // Najdi chunk pro tento blok
            Chunk ch = GameFactory.getInstance().getChunkManager()
                    .getChunkAtGridPosition(
                            MathUtils.floor(wx / (float) Chunk.WIDTH),
                            MathUtils.floor(wz / (float) Chunk.WIDTH));
            // Blocks that fall in chunks not yet loaded are skipped and lost.
            if (ch == null) continue;

            // Převeď na lokální souřadnice
            int lx = ((wx % Chunk.WIDTH) + Chunk.WIDTH) % Chunk.WIDTH;
            int lz = ((wz % Chunk.WIDTH) + Chunk.WIDTH) % Chunk.WIDTH;

            ch.setBlock(lx, wy, lz, entry.getValue());
        }

        numOfGeneratedStructures++;

        // 13. Image
        if (printImage && !imageGenerated && GeneratedStructureRegistry.getInstance().getCount() >= IMAGE_THRESHOLD) {
            imageGenerated = true;
            StructureMapVisualizer.generateImageAutoFit("generated-images/structure-map.png",
                    3072, 3072, REGION_SPACING);
        }
    }

    // ─── Terrain Analysis ──────────────────────────────────────────────────

    // zjisti výšku povrchu terénu na globální pozici worldX,worldZ
    private int findSurface(int worldX, int worldZ) {
        // Scans from the top down and skips air, fluid and vegetation; y = 0 is never checked.
        for (int y = 255; y > 0; y--) {
            IBlock block = GameFactory.getInstance().getWorld()
                    .getBlockAtWorldPosition(new Position(worldX, y, worldZ)).getBlock();
            if (block == null || block.isHollow() || block.isFluid() || block.isVegetation()) continue;
            return (y > WATER_LEVEL) ? y : -1; // -1 pokud je povrch pod hladinou vody (tak se nebude generovat struktura)
        }
        return -1;
    }

    // kontroluje úhel svahu od rohů struktury k jejímu středu a vrací true/false zda je přípustný max sklon MAX_SLOPE
    private boolean isSlopeAcceptable(int centerX, int centerZ, int width, int depth, int centerY) {
        // Samples the surface at the four corners, offset by half the size. A corner with no valid
        // surface is ignored, and a corner higher than the centre fails the check.
        int hw = width / 2;
        int hd = depth / 2;

        int[] dxs = {hw, -hw, hw, -hw};
        int[] dzs = {hd, hd, -hd, -hd};

        for (int i = 0; i < dxs.length; i++) {
            int cornerY = findSurface(centerX + dxs[i], centerZ + dzs[i]);
            if (cornerY < 0) continue;
            if (cornerY > centerY) {
                return false;
            }
            if (centerY - cornerY > MAX_SLOPE) return false;
        }
        return true;
    }

    /**
     * Přepíše sloupce pod footprintem tak, aby rohy nevisely ve vzduchu (span mezi rohy).
     * V každém sloupci najde první pevný blok shora pod baseY; vyplní y od baseY dolů do tohoto bloku.
     */
    private void fillTerrainUnderFootprint(int centerX, int baseY, int centerZ, int width, int depth) {
        int minX = centerX - (width / 2);
        // For an even width the footprint extends one block less on the positive side, e.g. width
        // 4 around x = 10 gives 8..11.
        int maxX = centerX + (width - 1 - width / 2);
        int minZ = centerZ - (depth / 2);
        int maxZ = centerZ + (depth - 1 - depth / 2);

        for (int wx = minX; wx <= maxX; wx++) {
            for (int wz = minZ; wz <= maxZ; wz++) {
                fillTerrainColumn(wx, baseY, wz);
            }
        }
    }

    /**
     * V jednom sloupci (wx, wz): najdi první pevný blok shora pod baseY, a vyplň y od baseY dolů k tomuto bloku.
     */
    private void fillTerrainColumn(int wx, int baseY, int wz) {
        // Columns with no solid block below baseY are left unchanged.
        IBlock terrainBlock = null;
        int terrainY = -1;
        for (int y = baseY - 1; y >= 0; y--) {
            IBlock block = GameFactory.getInstance().getWorld()
                    .getBlockAtWorldPosition(new Position(wx, y, wz)).getBlock();
            if (block == null || block.isHollow() || block.isFluid() || block.isVegetation()) {
                continue;
            }
            terrainBlock = block;
            terrainY = y;
            break;
        }
        if (terrainBlock == null) return;

        // Fills from baseY down to just above the solid block, and only replaces air, fluid or
        // vegetation, never existing solid blocks.
        for (int y = baseY; y > terrainY; y--) {
            Chunk ch = GameFactory.getInstance().getChunkManager()
                    .getChunkAtGridPosition(
                            MathUtils.floor(wx / (float) Chunk.WIDTH),
                            MathUtils.floor(wz / (float) Chunk.WIDTH));
            if (ch == null) continue;
            int lx = Math.floorMod(wx, Chunk.WIDTH);
            int lz = Math.floorMod(wz, Chunk.WIDTH);
            IBlock existing = ch.getBlock(lx, y, lz);
            if (existing == null || existing.isHollow() || existing.isFluid() || existing.isVegetation()) {
                ch.setBlock(lx, y, lz, terrainBlock);
            }
        }
    }

    // ─── Biome Query ───────────────────────────────────────────────────────

    // získá název biomu na dané pozici nebo null
    private String getBiomeName(int worldX, int worldZ) {
        // Any failure in the biome lookup gives null, which is passed as the biome name to the
        // registry.
        try {
            BiomeManager bm = GameFactory.getInstance().getBiomeManager();
            if (bm == null) return null;
            Biome biome = bm.getBiome(worldX, 0, worldZ);
            return biome != null ? biome.getName() : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ─── Generator Interface ───────────────────────────────────────────────

    @Override
    public int getGeneratorID() {
        return generatorID;
    }

    @Override
    public int getGeneratorOffset() {
        return 0;
    }

    @Override
    public void setGeneratorID(int id) {
        this.generatorID = id;
    }

    // ─── Statistics & Debug ────────────────────────────────────────────────

    public int getNumOfGeneratedStructures() {
        return numOfGeneratedStructures;
    }

    /**
     * Writes the map image to filePath every time it is called, independently of the one-time
     * threshold image.
     */
    public static void printStatistic(String filePath) {
        System.out.println("StructureGenerator: Total structures in registry: "
                + GeneratedStructureRegistry.getInstance().getCount());
        StructureMapVisualizer.generateImageAutoFit(
                filePath, 3072, 3072, REGION_SPACING);
    }
}

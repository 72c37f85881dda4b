/*
 * Places trees where a Poisson disk point set contains the world column. This spaces trees apart
 * without needing per-chunk randomness. generate visits every cell of the chunk, and
 * tryGenerateTrees checks the lazily built sample for that column. On a hit it calls
 * generateTrees, which finds the surface and fills the inherited treeMap. tryGenerateTrees then
 * copies the tree into loaded chunks and clears the map. Surface search is timed, but block
 * writing is not.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.terrain.BiomeManager;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;
import cz.lantemex.otherkosmos.terrain.types.TreeType;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.Map;

public class TreeGeneratorDiskSampling extends AbstractTreeGenerator {
    private PoissonDiskSampling sampling;
    private BiomeManager biomeManager;

    public PoissonDiskSampling getSampling() {
        if (sampling == null) {
            // Built once at 800 by 800, and pointsToHashArray is called with the same size and a
            // file name. The build is timed between startTimer and stopTimer.
            this.sampling = new PoissonDiskSampling(800, 800);
            startTimer();
            sampling.GeneratePoints();
            sampling.pointsToHashArray(800,800,"poissonDiskSamplingTest.png");
            stopTimer();
        }
        return this.sampling;
    }

    public BiomeManager getBiomeManager() {
        if (biomeManager == null)
            biomeManager = GameFactory.getInstance().getBiomeManager();

        return biomeManager;
    }

    @Override
    protected void tryGenerateTrees(int x, int z, int chunkX, int chunkZ) {
        // The sampling points are created by getSampling on first use.
        if (getSampling().pointExist(x, z))
            if (generateTrees(x, z)) {

                // The timer is stopped only after a tree was found, so the surface search counts
                // toward the timing. It is restarted after the writes or after a discard.
                stopTimer();
                // A tree that overlaps a registered structure is dropped whole, and the map is
                // cleared for the next column.
                if (intersectsRegisteredStructure(treeMap)) {
                    treeMap.clear();
                    startTimer();
                    return;
                }

                // pripiseme vygenerovane bloky do chunku:
                for (String key : treeMap.keySet()) {
                    Position pos = Utils.keyToPosition(key);
                    // The owning chunk comes from floor division, so blocks spilling into
                    // neighbouring chunks go there. Blocks in unloaded chunks are skipped.
                    Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(
                            MathUtils.floor(pos.getX() / Chunk.WIDTH),
                            MathUtils.floor(pos.getZ() / Chunk.WIDTH));

                    if (chunk == null)
                        continue;

                    // floorMod gives a local index that is never negative for negative world
                    // coordinates.
                    int px = Math.floorMod(pos.getIntX(), Chunk.WIDTH);
                    int py = pos.getIntY();
                    int pz = Math.floorMod(pos.getIntZ(), Chunk.WIDTH);

                    IBlock existing = chunk.getBlock(px, py, pz);
                    if (!canReplaceWithTree(existing)) continue;
                    IBlock generated = treeMap.get(key);
                    if (generated == null) continue;

                    chunk.setBlock(px, py, pz, generated);
                }
                // The map is cleared because generateTrees only adds to it.
                treeMap.clear();
                startTimer();
            }
    }

    @Override
    protected boolean generateTrees(int x, int z) {
        boolean generated = false;

        boolean airFound = false;
        // Walks down from y = 0xF1 and stops at the first missing or solid block.
        for (int y = 0xF1; y > 0; --y) {    // zaciname od vrchu mapy, aby nebylo treba zistovat najvrchnejsi blok ...
            IBlock block = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(x, y, z)).getBlock();    // ziskaj blok na suradniciach
            if (block == null)      // blok nebol najdeny => koncim
                break;
            IBlock blockId = block;
            if (blockId.isHollow()) {   // Ak je blok priesvitny (vzduch, voda, ...)
                airFound = true;
                continue;
            }
            // Only a solid block under at least one hollow block gets a tree type. A column that
            // is solid at the starting height yields nothing.
            if (airFound) {         // Prvy vsrchny blok na povrchu
                TreeType treeType = null;
                // The biome manager is obtained lazily through getBiomeManager.
                Biome biome = getBiomeManager().getBiome(x, y, z);
                if (globalTreeTypeMethod == TreeTypeMethod.BY_NOISE) {
                    treeType = TreeType.getTreeTypeByNoise(blockId, biome.getBiomeType(), x, z);
                } else if (globalTreeTypeMethod == TreeTypeMethod.SIMPLE) {
                    treeType = TreeType.getTreeType(blockId, biome.getBiomeType());
                }
                if (treeType != null) {
                    Map<String, IBlock> newTreeMap = treeType.getTreeMap(x, y, z);
                    if (newTreeMap != null) {
                        treeMap.putAll(newTreeMap);
                        generated = true;
                    }
                }
            }
            // prvy pevny blok ukoncuje hladanie
            break;
        }
        return generated;
    }

    @Override
    public void generate(int chunkX, int chunkZ) {
        fragmentCount++;
        startTimer();

        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);

        // The chunk's world origin in x and z. Each local cell is offset by it.
        GridPoint2 chunkPos = new GridPoint2((int) chunk.getWorldPosition().x, (int) chunk.getWorldPosition().z);
        GridPoint2 worldPos = new GridPoint2();
        // Every cell of the chunk is tried, and the sample decides which cells get a tree.
        for (int k = 0; k < Chunk.WIDTH; k++) {
            for (int l = 0; l < Chunk.WIDTH; l++) {
                worldPos.set(k, l).add(chunkPos);
                tryGenerateTrees(worldPos.x, worldPos.y, chunkX, chunkZ);
            }
        }

        // Records which generator last ran on this chunk.
        chunk.lastGeneratorID = getGeneratorID();
        stopTimer();
    }
}

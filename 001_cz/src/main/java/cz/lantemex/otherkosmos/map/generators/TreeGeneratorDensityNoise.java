/*
 * Places trees in a chunk at a number of random cells set by density noise, and keeps each
 * candidate only with its biome's tree chance. generate picks the cells and calls tryGenerateTrees
 * for each kept one. tryGenerateTrees calls generateTrees, which finds the surface block, picks a
 * tree type and fills the inherited treeMap with the tree's blocks. tryGenerateTrees then writes
 * those blocks into whatever loaded chunks they fall in and clears treeMap. The timer is started
 * in generate and paused inside tryGenerateTrees, so tree building and block writing are left out
 * of the timing.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.terrain.BiomeManager;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;
import cz.lantemex.otherkosmos.terrain.types.TreeType;
import cz.lantemex.otherkosmos.utils.Utils;

import java.awt.Point;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

public class TreeGeneratorDensityNoise extends AbstractTreeGenerator {
    /**
     * Filled from GameFactory on the first getBiomeManager call and reused after that.
     */
    private BiomeManager biomeManager;

    public BiomeManager getBiomeManager() {
        if (biomeManager == null)
            biomeManager = GameFactory.getInstance().getBiomeManager();

        return biomeManager;
    }

    @Override
    protected void tryGenerateTrees(int x, int z, int chunkX, int chunkZ) {
        // Pauses the timer that generate started, and resumes it on both exit paths below, so it
        // is running again when control returns to generate.
        stopTimer();
        if (generateTrees(x, z)) {

            // If the tree overlaps a registered structure, the whole tree is dropped rather than
            // cut. Clearing treeMap keeps it from leaking into the next attempt.
            if (intersectsRegisteredStructure(treeMap)) {
                treeMap.clear();
                startTimer();
                return;
            }

            // pripiseme vygenerovane bloky do chunku:
            for (String key : treeMap.keySet()) {
                Position pos = Utils.keyToPosition(key);
                // Floor division picks the owning chunk even for negative coordinates. Trees can
                // spill over chunk edges, so a block may land in a neighbouring chunk, and blocks
                // whose chunk is not loaded are skipped.
                Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(
                        MathUtils.floor(pos.getX() / Chunk.WIDTH),
                        MathUtils.floor(pos.getZ() / Chunk.WIDTH));

                if (chunk == null)
                    continue;

                // Converts world to local indices. With a width of 16, x = -3 gives local 13 in
                // chunk -1.
                int px = Math.floorMod(pos.getIntX(), Chunk.WIDTH);
                int py = pos.getIntY();
                int pz = Math.floorMod(pos.getIntZ(), Chunk.WIDTH);

                IBlock existing = chunk.getBlock(px, py, pz);
                // Existing blocks that canReplaceWithTree rejects keep their place, and the tree
                // is written around them.
                if (!canReplaceWithTree(existing)) continue;
                IBlock generated = treeMap.get(key);
                if (generated == null) continue;

                chunk.setBlock(px, py, pz, generated);
            }
            // Each attempt starts from an empty map, because generateTrees only adds to it.
            treeMap.clear();
        }
        startTimer();
    }

    @Override
    protected boolean generateTrees(int x, int z) {
        boolean generated = false;

        boolean airFound = false;
        // Scans downward from y = 0xF1. The loop ends at the first missing block or the first
        // solid block, so each column is checked for at most one surface.
        for (int y = 0xF1; y > 0; --y) {    // zaciname od vrchu mapy, aby nebylo treba zistovat najvrchnejsi blok ...
            IBlock block = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(x, y, z)).getBlock();    // ziskaj blok na suradniciach
            if (block == null)      // blok nebol najdeny => koncim
                break;
            if (block.isHollow()) {   // Ak je blok priesvitny (vzduch, voda, ...)
                airFound = true;
                continue;
            }
            // A tree is chosen only for a solid block that has at least one hollow block above it.
            // A column that is solid at the starting height gets no tree.
            if (airFound) {         // Prvy vsrchny blok na povrchu
                TreeType treeType = null;
                Biome biome = getBiomeManager().getBiome(x, y, z);
                if (globalTreeTypeMethod == TreeTypeMethod.BY_NOISE) {
                    treeType = TreeType.getTreeTypeByNoise(block, biome.getBiomeType(), x, z);
                } else if (globalTreeTypeMethod == TreeTypeMethod.SIMPLE) {
                    treeType = TreeType.getTreeType(block, biome.getBiomeType());
                }
                if (treeType != null) {
                    Map<String, IBlock> newTreeMap = treeType.getTreeMap(x, y, z);
                    // Returns true only when the chosen type produced a non-null block map. A null
                    // type or a null map leaves generated false.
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
        // Density is the number of distinct cells to sample in this chunk.
        int density = GameFactory.getInstance().getNoiseManager().getTreeDensityNoise(chunkX, chunkZ);

        HashSet<Point> uniquePoints = new HashSet<>();

        int value = GameFactory.getInstance().getNoiseManager().getTreeNoise(chunkX, chunkZ);
        // Seeding with the chunk's tree noise makes the same chunk give the same cells and chance
        // rolls each time.
        Random random = new Random(value);

        // The set drops repeated cells, so drawing goes on until density different cells exist.
        while (uniquePoints.size() < density) {
            int randomX = random.nextInt(Chunk.WIDTH); // Generate a random x-coordinate
            int randomY = random.nextInt(Chunk.WIDTH); // Generate a random y-coordinate
            Point point = new Point(randomX, randomY); // Create a new Point object
            uniquePoints.add(point); // Add the point to the HashSet
        }

        Vector2 worldPos = new Vector2();
        for (Point point : uniquePoints) {
            // The point's y is used as the world z, offset by the chunk's world origin.
            worldPos.set(point.x, point.y).add(new Vector2(chunk.getWorldPosition().x, chunk.getWorldPosition().z));

            Biome biome = getBiomeManager().getBiome((int) worldPos.x, 128,(int) worldPos.y);
            float biomeDensity = biome.getBiomeType().getTreeChance();

            float randomValue = random.nextFloat();
            // The same seeded Random also rolls each cell against the biome's tree chance. A
            // chance of 0.3 keeps a cell when the roll is at most 0.3.
            if (randomValue <= biomeDensity) {
                // The position is recorded before the attempt, so it stays listed even if the tree
                // is later dropped.
                treePosition.put(numOfPossibleGeneratedTrees, new GridPoint2((int) worldPos.x, (int) worldPos.y));
                numOfPossibleGeneratedTrees++;
                tryGenerateTrees((int) worldPos.x, (int) worldPos.y, chunkX, chunkZ);
            }
        }

        chunk.lastGeneratorID = getGeneratorID();
        stopTimer();
    }

}

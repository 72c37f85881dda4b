/*
 * Places trees column by column while a chunk is generated, using state inherited from
 * AbstractTreeGenerator: placed-tree coordinates, candidate positions, the pending treeMap of
 * block keys and a timer. generate visits every column of the chunk and calls tryGenerateTrees,
 * which keeps a column only where tree noise passes a density threshold and is a local maximum.
 * generateTrees then finds the ground and fills treeMap from the biome's tree type. The finished
 * treeMap is checked against registered structures, copied block by block into the chunks it
 * covers, and cleared afterwards.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.structures.GeneratedStructureRegistry;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.terrain.BiomeManager;
import cz.lantemex.otherkosmos.terrain.Voronoi;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;
import cz.lantemex.otherkosmos.terrain.types.TreeType;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TreeGenerator extends AbstractTreeGenerator {

    private BiomeManager biomeManager;

    public BiomeManager getBiomeManager() {
        if (biomeManager == null) {
            biomeManager = GameFactory.getInstance().getBiomeManager();
        }

        return biomeManager;
    }

    @Override
    protected void tryGenerateTrees(int x, int z, int chunkX, int chunkZ) {
        int value = GameFactory.getInstance().getNoiseManager().getTreeNoise(x, z);
        boolean isBigger = false;
        int biomeId = Voronoi.getBiome(x, z);
        float biomeDensity = BiomeGenerator.getBiome(biomeId).getBiomeType().getTreeDensity();

        int iX = x;
        int iZ = z;
        // Scans every stored tree coordinate for an exact match with this column, so this check
        // grows with the number of trees placed.
        AtomicBoolean contains = new AtomicBoolean(false);
        coordinates.forEach((key, coordinate) -> {
            if (!contains.get()) {
                if (coordinate.x == iX && iZ == coordinate.y) {
                    contains.set(true);
                }
            }
        });

        // The threshold drops as either density rises: with a global density of 100 and a biome
        // density of 50, the noise must exceed 1850.
        if (value > 2000 - ProceduralSettings.getTreesDensity() - biomeDensity) {
            // kontrola nepřekrývání
            if (GeneratedStructureRegistry.getInstance().containsPoint(iX, iZ)) {
                return;
            }

            // a tree is placed only where the noise is a local maximum
            for (int i = -SPACEBETWEENTREES; i < SPACEBETWEENTREES; i++) {
                if (isBigger) {
                    break;
                }
                for (int j = -SPACEBETWEENTREES; j < SPACEBETWEENTREES; j++) {
                    // The window runs from -SPACEBETWEENTREES to SPACEBETWEENTREES - 1 on each
                    // axis and includes the column itself. Only a strictly higher value
                    // disqualifies a column, so two equal neighbours can both pass.
                    int v = GameFactory.getInstance().getNoiseManager().getTreeNoise(x + i, z + j);
                    if (v > value) {
                        isBigger = true;
                        break;
                    }
                }
            }
            if (!isBigger) {
                if (contains.get()) {
                    return;
                }
                GridPoint2 point = new GridPoint2(x, z);
                treePosition.put(numOfPossibleGeneratedTrees, point);
                numOfPossibleGeneratedTrees++;
                // The timer is paused while the tree is built and restarted on both exit paths
                // below, pairing with the start in generate.
                stopTimer();
                if (generateTrees(x, z)) {
                    // A tree that overlaps a registered structure is dropped and treeMap is
                    // cleared, so no part of it is written.
                    if (intersectsRegisteredStructure(treeMap)) {
                        treeMap.clear();
                        startTimer();
                        return;
                    }
                    coordinates.put(numOfGeneratedTrees, point);
                    numOfGeneratedTrees++;

                    // verified - insert to chunks
                    for (String s: treeMap.keySet()) {
                        Position pos = Utils.keyToPosition(s);

                        Chunk ch = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(
                            MathUtils.floor(pos.getX() / Chunk.WIDTH),
                            MathUtils.floor(pos.getZ() / Chunk.WIDTH));
                        // Blocks that fall in a chunk the manager does not return are skipped, so
                        // only the parts of the tree in returned chunks are written.
                        if (ch == null) {
                            continue;
                        }

                        // floorMod keeps local x and z within 0..WIDTH-1 for negative world
                        // positions; for example, -1 with a width of 16 gives 15.
                        int px = Math.floorMod(pos.getIntX(), Chunk.WIDTH);
                        int py = pos.getIntY();
                        int pz = Math.floorMod(pos.getIntZ(), Chunk.WIDTH);

                        IBlock existing = ch.getBlock(px, py, pz);

                        // skip blocks the tree may not replace
                        if (!canReplaceWithTree(existing)) {
                            continue;
                        }

                        IBlock generated = treeMap.get(s);
                        if (generated == null) {
                            continue;
                        }

                        ch.setBlock(px, py, pz, generated);
                    }

                    treeMap.clear();
                }

                startTimer();
            }
        }
    }

    @Override
    protected boolean generateTrees(int x, int z) {
        boolean generated = false;
        boolean airFound = false;
        // scan down from the top to the first solid block below air
        for (int y = 241; y > 0; y--) {
            IBlock block = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(x, y, z)).getBlock();
            if (block == null) {
                break;
            }
            if (block.isHollow()) {
                airFound = true;
                continue;
            }
            if (airFound) {
                TreeType treeType = null;

                Biome biome = getBiomeManager().getBiome(x, y, z);
                if (globalTreeTypeMethod == TreeTypeMethod.BY_NOISE) {
                    treeType = TreeType.getTreeTypeByNoise(block, biome.getBiomeType(), x, z);
                } else if (globalTreeTypeMethod == TreeTypeMethod.SIMPLE) {
                    treeType = TreeType.getTreeType(block, biome.getBiomeType());
                }
                if (treeType != null) {
                    Map<String, IBlock> newTreeMap = treeType.getTreeMap(x, y, z);
                    if (newTreeMap != null) {
                        treeMap.putAll(newTreeMap);
                        generated = true;
                    }
                }
            }
            break;
        }

        return generated;
    }

    @Override
    public void generate(int chunkX, int chunkZ) {
        fragmentCount++;
        startTimer();
        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);

        Vector2 worldPos = new Vector2();
        for (int k = 0; k < Chunk.WIDTH; k++) {
            for (int l = 0; l < Chunk.WIDTH; l++) {
                // Each column's world x and z are its local index plus the chunk's world position,
                // cast to int for the noise lookups.
                worldPos.set(k, l).add(new Vector2(chunk.getWorldPosition().x, chunk.getWorldPosition().z));
                tryGenerateTrees((int)worldPos.x, (int)worldPos.y, chunkX, chunkZ);
            }
        }
        chunk.lastGeneratorID = this.getGeneratorID();
        stopTimer();
    }

}

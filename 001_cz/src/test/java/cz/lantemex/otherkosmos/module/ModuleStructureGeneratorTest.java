/*
 * Builds a world whose only terrain generator fills each chunk with stone up to height 80 and air
 * above. It then finds the chunk where the structure grid puts its candidate site and runs the
 * structure generator of a new ModuleStructureGenerator there. The structure the generator should
 * pick is rebuilt from a Random seeded by the site, and every block of that template must sit at
 * its world position in the loaded chunks. The world's update threads are killed in finally
 * whether the test passes or fails.
 */
package cz.lantemex.otherkosmos.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.ChunkManager;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.generators.Generator;
import cz.lantemex.otherkosmos.map.generators.StructureGenerator;
import cz.lantemex.otherkosmos.map.structures.StructureRegionGrid;
import cz.lantemex.otherkosmos.map.structures.StructureRegistry;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModuleStructureGeneratorTest {

    /**
     * Top stone layer, and the height at which the expected template is generated.
     */
    private static final int GROUND = 80;

    @TempDir
    Path worldDir;

    @Test
    void structureTemplateStandsInTheChunk() {
        HeadlessGame.start();
        World world = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir);
        GameFactory.getInstance().register(world);
        // Buildings are switched on, with a count of one, through static calls before the module
        // manager is initialized.
        ProceduralSettings.setBuildings(true);
        ProceduralSettings.setNumOfBuildings(1);
        try {
            // The new world gets a single module that contributes GroundGenerator; its other lists
            // and maps are empty.
            ModuleManager.getInstance().initializeModuleManager(worldDir, ModuleManager.TYPE_OF_SETUP.NEW_WORLD,
                    List.of(new Module("Ground at " + GROUND, Collections.emptyList(), Collections.emptyList(),
                            Map.of(new GroundGenerator(), 10), Collections.emptyMap(), Collections.emptyMap())));
            ChunkManager chunks = world.getChunkManager();
            // Refreshing after the module is registered lets the chunk manager pick up
            // GroundGenerator before any chunk is created.
            chunks.refreshGenerators();
            // The candidate point of the structure grid cell around (24, 24), as the generator finds it.
            int[] site = new StructureRegionGrid(GameFactory.getInstance().getNoiseManager().getSeed(), 48, 8, 0)
                    .getCandidate(24, 24);
            // Converts the site to chunk grid coordinates; floorDiv rounds toward negative
            // infinity, so x -1 falls in chunk -1, not 0.
            int chunkX = Math.floorDiv(site[0], 16);
            int chunkZ = Math.floorDiv(site[1], 16);
            // Creates a 5x5 block of chunks centred on the site's chunk, so the neighbouring
            // chunks a template may cross already exist.
            for (int i = -2; i <= 2; i++) {
                for (int j = -2; j <= 2; j++) {
                    chunks.getOrCreateChunkAtWorldPosition((chunkX + i) * 16, (chunkZ + j) * 16);
                }
            }

            // Takes the first StructureGenerator among the module generators; orElseThrow fails
            // the test if there is none.
            Generator structures = new ModuleStructureGenerator().getModuleGenerators().keySet().stream()
                    .filter(StructureGenerator.class::isInstance).findFirst().orElseThrow();
            structures.generate(chunkX, chunkZ);

            // The same pick the generator makes for this point (no biomes registered).
            Map<String, IBlock> expected = StructureRegistry.getInstance()
                    .getRandomStructure(new Random(site[0] * 31L + site[1] * 17L), null)
                    .generate(site[0], GROUND, site[1]);
            // An empty template would leave the loop below with nothing to check.
            assertFalse(expected.isEmpty());
            for (Map.Entry<String, IBlock> entry : expected.entrySet()) {
                // Keys are x_y_z. For example, "-3_81_20" gives x -3, y 81 and z 20, which lands
                // in chunk x -1 at local x 13 through floorDiv and floorMod.
                String[] p = entry.getKey().split("_");
                int x = Integer.parseInt(p[0]);
                int z = Integer.parseInt(p[2]);
                Chunk chunk = chunks.getChunkAtGridPosition(Math.floorDiv(x, 16), Math.floorDiv(z, 16));
                assertEquals(entry.getValue().getClass(),
                        chunk.getBlock(Math.floorMod(x, 16), Integer.parseInt(p[1]), Math.floorMod(z, 16)).getClass(),
                        entry.getKey());
            }
        } finally {
            // Stops the chunk and simulation threads the World runs, so they do not outlive the
            // test.
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }

    /**
     * Stone up to GROUND, air above.
     */
    private static class GroundGenerator implements Generator {
        /**
         * Id handed in through setGeneratorID; generate stamps it into the chunk's
         * lastGeneratorID.
         */
        private int id;

        @Override
        public void generate(int chunkX, int chunkZ) {
            Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);
            IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
            IBlock air = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
            // Fills all 16x16 columns over 256 layers: y 0 to 80 with stone and y 81 to 255 with
            // air.
            for (int y = 0; y < 256; y++) {
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        chunk.setBlock(x, y, z, y <= GROUND ? stone : air);
                    }
                }
            }
            chunk.lastGeneratorID = id;
        }

        @Override
        public int getGeneratorID() {
            return id;
        }

        @Override
        public int getGeneratorOffset() {
            return 0;
        }

        @Override
        public void setGeneratorID(int id) {
            this.id = id;
        }
    }
}

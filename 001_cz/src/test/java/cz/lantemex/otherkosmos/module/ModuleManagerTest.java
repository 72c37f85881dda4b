/*
 * Checks how ModuleManager restores block ids when it loads an existing world. Each test writes a
 * classIDs file of Block:class:id lines and an activeModules file into the world's module_manager
 * folder. It then initializes the manager in LOAD_EXISTING_WORLD mode with no modules and reads
 * the ids back.
 */
package cz.lantemex.otherkosmos.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.types.GlassBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModuleManagerTest {

    @TempDir
    Path worldDir;

    @Test
    void loadedWorldKeepsTheBlockIdsItsChunksWereSavedWith() throws Exception {
        HeadlessGame.start();
        Path saved = Files.createDirectories(worldDir.resolve("module_manager"));
        // The saved line maps GlassBlock to 7, and the load must keep that id so chunks saved with
        // it still resolve to glass.
        Files.writeString(saved.resolve("classIDs"), "Block:" + GlassBlock.class.getName() + ":7\n");
        Files.writeString(saved.resolve("activeModules"), "Legacy Module\n");

        ModuleManager.getInstance().initializeModuleManager(worldDir, ModuleManager.TYPE_OF_SETUP.LOAD_EXISTING_WORLD, List.of());

        assertEquals(GlassBlock.class, ModuleManager.getInstance().getBlockClassById(7));
    }

    @Test
    void aMissingBlockClassSkipsOnlyItsLineAndNewBlocksGetIdsAboveIt() throws Exception {
        HeadlessGame.start();
        Path saved = Files.createDirectories(worldDir.resolve("module_manager"));
        // the first line names a block of a mod that is no longer installed
        Files.writeString(saved.resolve("classIDs"), "Block:removed.mod.GoneBlock:500\n"
                + "Block:" + GlassBlock.class.getName() + ":7\n");
        Files.writeString(saved.resolve("activeModules"), "Legacy Module\n");

        ModuleManager.getInstance().initializeModuleManager(worldDir, ModuleManager.TYPE_OF_SETUP.LOAD_EXISTING_WORLD, List.of());

        assertEquals(GlassBlock.class, ModuleManager.getInstance().getBlockClassById(7));
        // a block not in the file gets a fresh id above every saved one
        int stone = ModuleManager.getInstance().getBlockIdByClass(new StoneBlock());
        // An id above 500 shows that the skipped line's id still counts as taken, even though its
        // class could not be loaded.
        assertTrue(stone > 500, "StoneBlock got id " + stone);
    }
}

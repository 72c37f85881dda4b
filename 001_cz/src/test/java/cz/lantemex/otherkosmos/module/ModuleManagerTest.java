package cz.lantemex.otherkosmos.module;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.types.GlassBlock;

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
        Files.writeString(saved.resolve("classIDs"), "Block:" + GlassBlock.class.getName() + ":7\n");
        Files.writeString(saved.resolve("activeModules"), "Legacy Module\n");

        ModuleManager.getInstance().initializeModuleManager(worldDir, ModuleManager.TYPE_OF_SETUP.LOAD_EXISTING_WORLD, List.of());

        assertEquals(GlassBlock.class, ModuleManager.getInstance().getBlockClassById(7));
    }
}

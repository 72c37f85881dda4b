/*
 * Drives ModManager end to end. A ModRepository serves a folder holding one mod jar over HTTP on
 * localhost, and the game finds it through the KOSMOS_REPO property. The tests install, reinstall,
 * uninstall and load mods. The jar helper writes each mod jar on the fly, with a generated pom and
 * a service entry naming one of the nested Mod classes. Each of those classes records its name in
 * the shared started list when initialized. Uninstalling only marks a mod, and its file is deleted
 * when the next ModManager is built. Local jars start with their dependencies first, and a
 * dependency cycle makes loading throw.
 */
package cz.lantemex.otherkosmos.mod;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.map.OnChunkLoadMethod;
import cz.lantemex.otherkosmos.modrepository.ModRepository;
import cz.lantemex.otherkosmos.module.ModuleManager;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Mods through ModManager against the stand-in repository on loopback; the mods' classes are these nested ones, their
 * jars hold the pom and the service entry.
 */
class ModManagerTest {

    /**
     * Mod names in the order the mods were initialized. Every test shares this list, so the
     * load-order test clears it before loading.
     */
    static final List<String> started = new ArrayList<>();
    static Path folder;
    static Path repositoryJars;
    static ModRepository repository;

    /**
     * Base of every test mod: initialize appends getName() to started, and the mod offers no
     * chunk-load methods. Each subclass differs only in its class name, so every jar can name its
     * own module class.
     */
    public static class FirstMod extends Mod {
        @Override
        protected void initialize() {
            started.add(getName());
        }

        @Override
        public Map<Integer, OnChunkLoadMethod> getOnChunkLoadMethods() {
            return Map.of();
        }
    }

    public static class LocalMod extends FirstMod {
    }

    public static class BaseMod extends FirstMod {
    }

    public static class DependentMod extends FirstMod {
    }

    public static class CycleA extends FirstMod {
    }

    public static class CycleB extends FirstMod {
    }

    @BeforeAll
    static void start() throws IOException {
        // All test files live under this one temporary directory; the repository jars go in its
        // repository subfolder.
        folder = Files.createTempDirectory("mods-test");
        repositoryJars = Files.createDirectories(folder.resolve("repository"));
        jar(repositoryJars.resolve("first.jar"), "first", FirstMod.class);
        // Port 0 is passed, and the port actually used is read back from port() to build the
        // repository URL.
        repository = new ModRepository(repositoryJars, 0);
        repository.start();
        // Both properties are set before HeadlessGame.start, so any code that reads them while the
        // game starts sees the test values.
        System.setProperty("KOSMOS_REPO", "http://localhost:" + repository.port());
        System.setProperty("user.dir", folder.toString());
        HeadlessGame.start();
    }

    @AfterAll
    static void stop() {
        // Stops the repository server once all tests are done.
        repository.stop();
    }

    @Test
    void installedModIsListedLoadedAndRemovedAfterUninstallAtNextStart() {
        ModManager manager = new ModManager();
        // The repository holds only first.jar, so the first listed pom must be its pom;
        // orElseThrow fails the test if listAvailable gives an empty Optional.
        ProjectPom pom = manager.listAvailable().orElseThrow().iterator().next();
        assertEquals("first", pom.getArtifactId());

        // As the following checks show, install also loads and initializes the mod, keeps its jar
        // on disk and makes it available to ModuleManager.
        manager.install(pom);
        assertTrue(manager.listInstalled().contains(pom));
        Mod mod = manager.listLoaded().iterator().next();
        assertTrue(mod.initialized());
        assertTrue(Files.exists(mod.file()));
        assertTrue(ModuleManager.getInstance().getAvailableModules().contains(mod));

        // Uninstall leaves the jar in place; only the ModManager constructed next deletes it.
        manager.uninstall(pom);
        assertTrue(Files.exists(mod.file()));
        new ModManager();
        assertFalse(Files.exists(mod.file()));
    }

    @Test
    void aModMarkedForReinstallAndThenUninstallIsRemovedAtNextStart() {
        ModManager manager = new ModManager();
        ProjectPom pom = manager.listAvailable().orElseThrow().iterator().next();
        manager.install(pom);
        Mod mod = manager.listLoaded().iterator().next();

        // the Mods window lets both buttons be pressed on the same mod
        manager.reinstall(pom);
        // Uninstall pressed after reinstall takes effect: the next manager is built without an
        // exception, deletes the jar and no longer lists the mod.
        manager.uninstall(pom);
        ModManager next = assertDoesNotThrow(() -> new ModManager());
        assertFalse(Files.exists(mod.file()));
        assertFalse(next.listInstalled().contains(pom));
    }

    @Test
    void localJarsStartInDependencyOrderAndACycleIsRefused() throws IOException {
        // The jar helper writes through Files.newOutputStream, which does not create missing
        // folders.
        Files.createDirectories(ModManager.LOCAL_PATH);
        // By file name the dependent jar comes before its base, so the asserted order can only
        // come from the declared dependency.
        jar(ModManager.LOCAL_PATH.resolve("a-dependent.jar"), "dependent", DependentMod.class, "base");
        jar(ModManager.LOCAL_PATH.resolve("b-base.jar"), "base", BaseMod.class);
        jar(ModManager.LOCAL_PATH.resolve("c-local.jar"), "local", LocalMod.class);
        started.clear();
        // Each mod's name is its groupId and artifactId joined by a colon, as in test.mods:base.
        new ModManager().load();
        assertTrue(started.contains("test.mods:local"));
        assertTrue(started.indexOf("test.mods:base") < started.indexOf("test.mods:dependent"), started.toString());

        // Adding two jars that depend on each other makes the whole folder refuse to load, even
        // though the three earlier jars are still valid.
        jar(ModManager.LOCAL_PATH.resolve("d-cycle-a.jar"), "cycle-a", CycleA.class, "cycle-b");
        jar(ModManager.LOCAL_PATH.resolve("e-cycle-b.jar"), "cycle-b", CycleB.class, "cycle-a");
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> new ModManager().load());
        assertTrue(e.getMessage().startsWith("Circular dependency"));
    }

    /**
     * Writes a minimal mod jar. META-INF/pom-default.xml holds group test.mods, version 1.0, the
     * artifact id as both id and name, one dependency element per listed artifact id, and the
     * module-class property. The second entry is META-INF/services/ followed by the Mod class
     * name, containing the name of type, which is the entry ServiceLoader reads to find
     * implementations.
     */
    static void jar(Path file, String artifactId, Class<? extends Mod> type, String... dependencies) throws IOException {
        StringBuilder pom = new StringBuilder("<project><groupId>test.mods</groupId><artifactId>" + artifactId
                + "</artifactId><version>1.0</version><name>" + artifactId + "</name><dependencies>");
        for (String dependency : dependencies) {
            pom.append("<dependency><groupId>test.mods</groupId><artifactId>").append(dependency)
                    .append("</artifactId><version>1.0</version></dependency>");
        }
        pom.append("</dependencies><properties><module-class>").append(type.getName()).append("</module-class></properties></project>");
        // Closing the JarOutputStream in try-with-resources writes the archive's central
        // directory, without which the file cannot be opened as a jar.
        try (OutputStream out = Files.newOutputStream(file); JarOutputStream jar = new JarOutputStream(out)) {
            jar.putNextEntry(new JarEntry("META-INF/pom-default.xml"));
            jar.write(pom.toString().getBytes(StandardCharsets.UTF_8));
            jar.putNextEntry(new JarEntry("META-INF/services/" + Mod.class.getName()));
            jar.write(type.getName().getBytes(StandardCharsets.UTF_8));
        }
    }
}

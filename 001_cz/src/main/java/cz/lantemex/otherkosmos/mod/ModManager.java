/*
 * Installs, removes and loads mods, and keeps the installed, uninstalled and reinstalled sets in
 * data.json under the mods folder, rewriting that file after each change. Remote mods are resolved
 * from the repository into the remote folder. Jars dropped into the local folder are copied to a
 * temp folder and loaded by the POM they embed. load collects every jar, creates each Mod through
 * ServiceLoader, initializes the mods in dependency order and registers them with the module
 * manager. Uninstall and reinstall only mark a POM; its files are deleted the next time a manager
 * is constructed.
 */
package cz.lantemex.otherkosmos.mod;

import com.alessiodp.libby.Library;
import com.alessiodp.libby.LibraryManager;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import cz.lantemex.otherkosmos.module.ModuleManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.log4j.Log4j2;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
@Log4j2
public final class ModManager {

    /**
     * Created lazily on the first instance() call; since the constructor reads and writes the mods
     * folder, that first call does disk work.
     */
    private static @Nullable ModManager instance;
    public static ModManager instance() {
        if(instance == null) instance = new ModManager();
        return instance;
    }

    /**
     * Repository base, taken from the KOSMOS_REPO system property with a local default; the
     * releases repository and the module list are resolved under it.
     */
    public static final String REPO = System.getProperty("KOSMOS_REPO", "http://localhost:8080");
    /**
     * All mod folders and the data file sit under mods in the working directory.
     */
    public static final Path PATH = Path.of(System.getProperty("user.dir"), "mods");
    public static final Path DATA_PATH = PATH.resolve("data.json");
    public static final Path LOCAL_PATH = PATH.resolve("local");
    public static final Path REMOTE_PATH = PATH.resolve("remote");
    public static final Path TMP_PATH = PATH.resolve(".tmp");

    private final JsonMapper jsonMapper = new JsonMapper();
    private final XmlMapper xmlMapper = new XmlMapper();
    private final LibraryManager libraryManager = new ModLibraryManager(REMOTE_PATH);
    private final Set<Mod> loadedMods;
    private final ModData data;

    public ModManager() {
        // Remote mods and their dependencies are looked up in the releases path of the repository.
        libraryManager.addRepository(REPO + "/releases");
        loadedMods = new HashSet<>();
        try {
            if(Files.notExists(PATH)) Files.createDirectories(PATH);
            // A fresh data file starts with three empty mutable sets and is written at once, so
            // later runs read it back.
            if(Files.notExists(DATA_PATH)) {
                data = new ModData(new HashSet<>(), new HashSet<>(), new HashSet<>());
                save();
            }else {
                // Later code adds to and clears these sets, which relies on the mapper building
                // mutable sets.
                data = jsonMapper.readValue(DATA_PATH.toFile(), ModData.class);
            }
            if(Files.notExists(LOCAL_PATH)) {
                Files.createDirectories(LOCAL_PATH);
                Files.writeString(LOCAL_PATH.resolve("_info_.txt"), "You can add jar files to this folder");
            }
            // remove files of mods marked for uninstall or reinstall during the previous run
            Stream.concat(data.uninstalled().stream(), data.reinstalled().stream()).forEach(pom -> {
                // The group becomes nested folders, e.g. group a.b, artifact c and version 1 give
                // remote/a/b/c/1, the same layout resolveModFile uses.
                String[] paths = pom.getGroupId().split("\\.");
                Path path = REMOTE_PATH;
                for (String s : paths) {
                    path = path.resolve(s);
                }
                Path dir = path.resolve(pom.getArtifactId()).resolve(pom.getVersion());
                try {
                    // A missing folder is skipped, so a mark whose files are already gone does no
                    // harm.
                    if(Files.exists(dir)) delete(dir);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            // The marks are cleared and saved only after every folder is gone; a failed delete
            // throws out of the lambda before this save, so the marks survive to the next run.
            data.uninstalled().clear();
            data.reinstalled().clear();
            save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Deletes depth first, children before their folder, because Files.delete fails on a non-empty
     * directory.
     */
    private void delete(Path path) throws IOException {
        if(Files.isDirectory(path)) try(var stream = Files.list(path)) {
            for (Path p : stream.toList()) {
                delete(p);
            }
        }
        Files.delete(path);
    }

    private void save() {
        try {
            jsonMapper.writeValue(DATA_PATH.toFile(), data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadRemote(ProjectPom pom) {
        // Resolves the artifact and its transitive dependencies through the library manager, which
        // adds them to the classpath via ModLibraryManager.
        libraryManager.loadLibrary(Library.builder()
                .groupId(pom.getGroupId())
                .artifactId(pom.getArtifactId())
                .version(pom.getVersion())
                .resolveTransitiveDependencies(true)
                .build());
    }

    /**
     * Reads the POM at META-INF/pom-default.xml inside the jar, then loads the jar itself through
     * its file URL without transitive dependencies. Returns null for a jar with no such entry;
     * read failures are rethrown unchecked.
     */
    private @Nullable ProjectPom loadLocal(Path path) {
        try(JarFile jarFile = new JarFile(path.toFile())) {
            JarEntry entry = jarFile.getJarEntry("META-INF/pom-default.xml");
            if(entry == null) {
                log.warn("Skipping jar without pom: {}", path);
                return null;
            }
            try(InputStream stream = jarFile.getInputStream(entry)) {
                ProjectPom pom = xmlMapper.readValue(stream, new TypeReference<ProjectPom>(){});
                libraryManager.loadLibrary(Library.builder()
                        .groupId(pom.getGroupId())
                        .artifactId(pom.getArtifactId())
                        .version(pom.getVersion())
                        .url(path.toUri().toString())
                        .build());
                return pom;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private boolean testConnection() {
        try {
            // Any successful open of the repository base counts as online; any IOException counts
            // as offline.
            new URL(REPO).openConnection().getInputStream();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private Stream<ServiceLoader.Provider<Mod>> findServices() {
        // A new ServiceLoader on each call, so providers from jars added to the classpath by
        // earlier loads are found too.
        return ServiceLoader.load(Mod.class).stream();
    }

    private Path resolveModFile(ProjectPom pom) {
        // Expected jar of a remote mod, e.g. group a.b, artifact c and version 1 give
        // remote/a/b/c/1/c-1.jar, made absolute.
        return REMOTE_PATH.resolve(pom.getGroupId().replace(".", "/"))
                .resolve(pom.getArtifactId())
                .resolve(pom.getVersion())
                .resolve(pom.getArtifactId() + "-" + pom.getVersion() + ".jar")
                .toAbsolutePath();
    }

    public Optional<Set<ProjectPom>> listAvailable() {
        try {
            // Empty when the module list cannot be fetched or parsed; the error is logged, not
            // thrown.
            return Optional.of(Collections.unmodifiableSet(jsonMapper.readValue(URI.create(REPO + "/api/kosmos/modules").toURL(), new TypeReference<Set<? extends ProjectPom>>(){})));
        } catch (IOException e) {
            log.error("Failed to fetch mods", e);
            return Optional.empty();
        }
    }

    public Set<ProjectPom> listInstalled() {
        return Collections.unmodifiableSet(data.installed());
    }

    public Set<Mod> listLoaded() {
        return Collections.unmodifiableSet(loadedMods);
    }

    public void install(ProjectPom pom) {
        try {
            // The POM is saved as installed before loading. Any failure in resolving, finding the
            // provider, or init removes it again and is only logged.
            data.installed().add(pom);
            save();
            loadRemote(pom);
            // The provider is picked by comparing its type name with the POM's module-class
            // property; no match throws and falls into the rollback.
            var mod = findServices()
                    .filter(x -> x.type().getName().equals(pom.getModuleClass()))
                    .findFirst().orElseThrow().get();
            mod.init(resolveModFile(pom), pom);
            loadedMods.add(mod);
            ModuleManager.getInstance().registerModule(mod);
        } catch (Exception e) {
            data.installed().remove(pom);
            save();
            log.error("Failed to install mod", e);
        }
    }

    public void uninstall(ProjectPom pom) {
        // Unknown POMs are ignored; an installed POM with no loaded mod makes orElseThrow throw.
        if(!data.installed().contains(pom)) return;
        var mod = loadedMods.stream().filter(x -> x.pom().equals(pom)).findFirst().orElseThrow();
        ModuleManager.getInstance().unregisterModule(mod);
        loadedMods.remove(mod);
        data.installed().remove(pom);
        // The jar stays on disk until the constructor of a later run deletes its folder.
        data.uninstalled().add(pom);
        save();
    }

    public void reinstall(ProjectPom pom) {
        if(!data.installed().contains(pom)) return;
        // Only marks the POM; a later constructor deletes its folder but keeps it installed, so a
        // later online load resolves it afresh.
        data.reinstalled().add(pom);
        save();
    }

    public boolean uninstalled(ProjectPom pom) {
        return data.uninstalled().contains(pom);
    }

    public boolean reinstalled(ProjectPom pom) {
        return data.reinstalled().contains(pom);
    }

    public void load() throws IOException {
        // The temp folder is emptied on each load so only this run's copies are read.
        if(Files.exists(TMP_PATH)) delete(TMP_PATH);
        Files.createDirectories(TMP_PATH);
        Map<ProjectPom, Path> files = new HashMap<>();
        // Online, each installed mod is resolved through the repository and its expected path
        // recorded. Offline, each jar already on disk is copied into the temp folder with a
        // remote_ prefix so the scan below loads it; a missing jar only logs a warning.
        if(testConnection()) {
            data.installed().forEach(pom -> {
                loadRemote(pom);
                files.put(pom, resolveModFile(pom));
            });
        }else {
            data.installed().forEach(pom -> {
                Path path = resolveModFile(pom);
                if(Files.notExists(path)) {
                    log.warn("Mod file not available offline: {}", path);
                    return;
                }
                Path resolved = TMP_PATH.resolve("remote_" + path.getFileName());
                try {
                    Files.copy(path, resolved);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        try(var stream = Files.list(LOCAL_PATH)) {
            // Only names ending in .jar are taken; the local_ prefix keeps a local jar from
            // colliding with a remote copy of the same file name.
            stream.filter(x -> x.getFileName().toString().endsWith(".jar")).forEach(path -> {
                try {
                    Files.copy(path, TMP_PATH.resolve("local_" + path.getFileName()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        try(var stream = Files.list(TMP_PATH)) {
            stream.forEach(path -> {
                ProjectPom pom = loadLocal(path);
                // Each temp jar is keyed by its POM; a later jar with equal coordinates replaces
                // the earlier path.
                if(pom != null) files.put(pom, path);
            });
        }
        loadedMods.clear();
        // Every Mod provider on the classpath is created fresh, including ones whose POM is not
        // among the files; those are registered below without init.
        loadedMods.addAll(findServices().map(ServiceLoader.Provider::get).collect(Collectors.toSet()));
        // Mods are initialized in dependency order; a POM whose module-class matches no loaded mod
        // makes orElseThrow throw.
        sort(files.keySet()).forEach(pom -> {
            Mod mod = loadedMods.stream()
                    .filter(x -> x.getClass().getName().equals(pom.getModuleClass()))
                    .findFirst().orElseThrow();
            mod.init(Objects.requireNonNull(files.get(pom)), pom);
        });
        // Registration starts only after every init has finished.
        for (Mod mod : loadedMods) {
            ModuleManager.getInstance().registerModule(mod);
        }
    }

    // orders the poms so that every dependency comes before the pom that needs it
    private List<ProjectPom> sort(Collection<ProjectPom> candidates) {
        // Edges run from a POM to the candidates it depends on, matched by group and artifact
        // only, so any version satisfies a dependency; dependencies outside the candidates are
        // dropped. LinkedHashMap keeps candidate order for the walk.
        Map<ProjectPom, LinkedList<ProjectPom>> graph = new LinkedHashMap<>();
        for(ProjectPom pom : candidates) {
            graph.put(pom, new LinkedList<>());
            if(pom.getDependencies() == null) continue;
            for (ProjectPom.Dependency dependency : pom.getDependencies()) {
                candidates.stream()
                        .filter(x -> x.getGroupId().equals(dependency.getGroupId()))
                        .filter(x -> x.getArtifactId().equals(dependency.getArtifactId()))
                        .findFirst()
                        .ifPresent(dep -> graph.computeIfAbsent(pom, k -> new LinkedList<>()).add(dep));
            }
        }
        // The depth-first walk appends a POM only after its dependencies, e.g. if c needs b and b
        // needs a, the result is a, b, c whatever the input order.
        List<ProjectPom> sorted = new ArrayList<>();
        Map<ProjectPom, Mark> marks = new HashMap<>();
        for(ProjectPom pom : graph.keySet()) {
            visit(graph, pom, marks, sorted, new ArrayDeque<>());
        }
        return sorted;
    }

    private void visit(Map<ProjectPom, LinkedList<ProjectPom>> graph, ProjectPom current, Map<ProjectPom, Mark> marks, List<ProjectPom> sorted, Deque<ProjectPom> currentScan) {
        // A VISITED node is already placed. Reaching a VISITING node means the walk came back to a
        // POM still on the current path, which is a cycle.
        Mark mark = marks.getOrDefault(current, Mark.NOT_VISITED);
        if(mark == Mark.VISITED) return;
        // Pushed before the cycle check so the message ends with the repeated POM, e.g. a -> b ->
        // a.
        currentScan.addLast(current);
        if(mark == Mark.VISITING) throw new IllegalStateException("Circular dependency: " + currentScan.stream().map(pom -> pom.getGroupId() + ":" + pom.getArtifactId()).collect(Collectors.joining(" -> ")));
        marks.put(current, Mark.VISITING);
        for (ProjectPom pom : graph.get(current)) {
            visit(graph, pom, marks, sorted, currentScan);
        }
        marks.put(current, Mark.VISITED);
        currentScan.removeLast();
        // Added after all its dependencies, giving the post-order that sort returns.
        sorted.add(current);
    }

    private enum Mark {
        NOT_VISITED, VISITING, VISITED
    }
}

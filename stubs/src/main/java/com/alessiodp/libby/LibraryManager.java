/*
 * Stand-in for libby's LibraryManager (libby is not served by a package registry): downloads a library's jar from the
 * added Maven repositories into <save directory>/<group path>/<artifact>/<version>/, with the compile and runtime
 * dependencies its pom lists when asked to, and hands each jar to addToClasspath. A library with a url is a jar that
 * is loaded as it is (a local path or a URL).
 */
package com.alessiodp.libby;

import com.alessiodp.libby.logging.LogLevel;
import com.alessiodp.libby.logging.adapters.LogAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class LibraryManager {
    private final LogAdapter logAdapter;
    private final Path saveDirectory;
    private final List<String> repositories = new ArrayList<>();
    private final Set<String> loaded = new HashSet<>();

    protected LibraryManager(LogAdapter logAdapter, Path dataDirectory, String directoryName) {
        this.logAdapter = logAdapter;
        saveDirectory = dataDirectory.resolve(directoryName).toAbsolutePath();
    }

    protected abstract void addToClasspath(Path file);

    public void addRepository(String url) {
        repositories.add(url.endsWith("/") ? url : url + "/");
    }

    public void loadLibrary(Library library) {
        if (library.url != null) {
            Path file = Path.of(library.url);
            if (Files.notExists(file)) {
                file = saveDirectory.resolve(library.path(".jar"));
                download(List.of(library.url), file);
            }
            addToClasspath(file);
            logAdapter.log(LogLevel.INFO, "Loaded library " + file);
            return;
        }
        if (!loaded.add(library.path(""))) return;
        Path file = saveDirectory.resolve(library.path(".jar"));
        if (Files.notExists(file)) {
            download(repositories.stream().map(repository -> repository + library.path(".jar")).toList(), file);
        }
        if (library.resolveTransitiveDependencies) {
            Path pom = saveDirectory.resolve(library.path(".pom"));
            if (Files.notExists(pom)) {
                download(repositories.stream().map(repository -> repository + library.path(".pom")).toList(), pom);
            }
            for (Library dependency : dependencies(pom)) {
                loadLibrary(dependency);
            }
        }
        addToClasspath(file);
        logAdapter.log(LogLevel.INFO, "Loaded library " + library.path(".jar"));
    }

    private void download(List<String> urls, Path file) {
        IOException last = null;
        for (String url : urls) {
            // The download is saved without any check; libby compares it against the library's
            // checksum when one is set.
            try (InputStream in = URI.create(url).toURL().openStream()) {
                Files.createDirectories(file.getParent());
                Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
                return;
            } catch (IOException e) {
                last = e;
            }
        }
        logAdapter.log(LogLevel.ERROR, "Failed to download " + file.getFileName(), last);
        throw new UncheckedIOException("Failed to download " + file.getFileName(), last == null ? new IOException("no repository") : last);
    }

    /** The dependencies a pom lists that are needed at run time: not test, provided, system or optional ones. */
    private static List<Library> dependencies(Path pom) {
        List<Library> dependencies = new ArrayList<>();
        try {
            // Dependencies come straight from this pom: parent poms, properties and managed
            // versions are not resolved, unlike in libby, which uses Maven Resolver.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pom.toFile())
                    .getElementsByTagName("dependency");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element dependency = (Element) nodes.item(i);
                String scope = text(dependency, "scope");
                if (List.of("test", "provided", "system").contains(scope) || "true".equals(text(dependency, "optional"))) continue;
                dependencies.add(Library.builder().groupId(text(dependency, "groupId")).artifactId(text(dependency, "artifactId"))
                        .version(text(dependency, "version")).resolveTransitiveDependencies(true).build());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + pom, e);
        }
        return dependencies;
    }

    private static String text(Element element, String tag) {
        NodeList list = element.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }
}

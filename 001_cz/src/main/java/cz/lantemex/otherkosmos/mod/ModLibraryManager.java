/*
 * Library manager that stores fetched artifacts under the given directory and adds each jar to the
 * running classpath. It works only when this class was loaded by the system class loader; under
 * any other loader, construction throws.
 */
package cz.lantemex.otherkosmos.mod;

import com.alessiodp.libby.LibraryManager;
import com.alessiodp.libby.classloader.ClassLoaderHelper;
import com.alessiodp.libby.classloader.SystemClassLoaderHelper;

import cz.lantemex.otherkosmos.logging.LibLogger;

import java.nio.file.Path;

final class ModLibraryManager extends LibraryManager {

    private static final LibLogger LOGGER = new LibLogger();

    private final ClassLoaderHelper classLoaderHelper;

    ModLibraryManager(Path directory) {
        // The directory is split into a base and a folder name, e.g. mods/remote becomes base mods
        // with folder remote.
        super(LOGGER, directory.getParent(), directory.getFileName().toString());
        var classLoader = getClass().getClassLoader();
        if(classLoader == ClassLoader.getSystemClassLoader()) {
            classLoaderHelper = new SystemClassLoaderHelper(classLoader, this);
        }else {
            throw new RuntimeException("Unexpected class loader: " + classLoader.getClass().getName());
        }
    }

    @Override
    protected void addToClasspath(Path file) {
        classLoaderHelper.addToClasspath(file);
    }
}

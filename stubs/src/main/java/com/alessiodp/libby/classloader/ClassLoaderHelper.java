/*
 * Stand-in for libby's ClassLoaderHelper (libby is not served by a package registry): puts a jar on a class loader's path.
 */
package com.alessiodp.libby.classloader;

import java.nio.file.Path;

public abstract class ClassLoaderHelper {
    protected final ClassLoader classLoader;

    protected ClassLoaderHelper(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public abstract void addToClasspath(Path file);
}

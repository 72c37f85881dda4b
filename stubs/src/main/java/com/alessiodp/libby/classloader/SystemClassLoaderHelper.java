/*
 * Stand-in for libby's SystemClassLoaderHelper (libby is not served by a package registry): appends a jar to the
 * application class loader, so that ServiceLoader and Class.forName find the classes in it.
 */
package com.alessiodp.libby.classloader;

import com.alessiodp.libby.LibraryManager;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.nio.file.Path;

import sun.misc.Unsafe;

public class SystemClassLoaderHelper extends ClassLoaderHelper {
    private final MethodHandle append;

    public SystemClassLoaderHelper(ClassLoader classLoader, LibraryManager libraryManager) {
        super(classLoader);
        try {
            // the application class loader takes jars only through its instrumentation entry, which is not exported:
            // reach it through the JDK's own fully trusted lookup
            Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Unsafe unsafe = (Unsafe) unsafeField.get(null);
            Field lookupField = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
            MethodHandles.Lookup lookup = (MethodHandles.Lookup) unsafe.getObject(
                    unsafe.staticFieldBase(lookupField), unsafe.staticFieldOffset(lookupField));
            append = lookup.findVirtual(classLoader.getClass(), "appendToClassPathForInstrumentation",
                    MethodType.methodType(void.class, String.class)).bindTo(classLoader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot add jars to " + classLoader, e);
        }
    }

    @Override
    public void addToClasspath(Path file) {
        try {
            append.invoke(file.toAbsolutePath().toString());
        } catch (Throwable e) {
            throw new IllegalStateException("Cannot add " + file + " to the class path", e);
        }
    }
}

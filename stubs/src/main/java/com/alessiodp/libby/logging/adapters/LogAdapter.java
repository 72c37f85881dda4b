/*
 * Stand-in for libby's LogAdapter (libby is not served by a package registry): where a LibraryManager logs.
 */
package com.alessiodp.libby.logging.adapters;

import com.alessiodp.libby.logging.LogLevel;

public interface LogAdapter {
    void log(LogLevel level, String message);

    void log(LogLevel level, String message, Throwable throwable);
}

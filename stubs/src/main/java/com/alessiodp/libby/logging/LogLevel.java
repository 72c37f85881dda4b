/*
 * Stand-in for libby's LogLevel (libby is not served by a package registry): the levels a LibraryManager logs at.
 */
package com.alessiodp.libby.logging;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}

/*
 * Adapts libby's log calls onto a log4j logger named "libs", so messages from the library loader
 * go through the application's log4j setup. Each libby level is translated by its name through
 * Level.valueOf.
 */
package cz.lantemex.otherkosmos.logging;

import com.alessiodp.libby.logging.LogLevel;
import com.alessiodp.libby.logging.adapters.LogAdapter;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public final class LibLogger implements LogAdapter {
    private final Logger log;

    public LibLogger() {
        log = LogManager.getLogger("libs");
    }

    @Override
    public void log(final LogLevel logLevel, final @Nullable String s) {
        // This works only while each LogLevel constant name is also the name of a log4j Level.
        log.log(Level.valueOf(logLevel.name()), s);
    }

    @Override
    public void log(final LogLevel logLevel, final @Nullable String s, final @Nullable Throwable throwable) {
        log.log(Level.valueOf(logLevel.name()), s, throwable);
    }
}

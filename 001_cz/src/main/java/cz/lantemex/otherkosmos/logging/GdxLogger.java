/*
 * Installed as libGDX's application logger, it sends info, error and debug calls to the matching
 * Log4j level on the one logger named gdx. Each message is prefixed with its tag in brackets.
 */
package cz.lantemex.otherkosmos.logging;

import com.badlogic.gdx.ApplicationLogger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * Forwards libGDX application log messages into Log4j under the "gdx" logger, each prefixed with
 * its tag.
 */
@NullMarked
public final class GdxLogger implements ApplicationLogger {
    private final Logger log;

    public GdxLogger() {
        log = LogManager.getLogger("gdx");
    }

    @Override
    public void log(final String tag, final @Nullable String message) {
        // The parameterized form lets Log4j skip formatting when the level is off; a null message
        // prints as null.
        log.info("[{}] {}", tag, message);
    }

    @Override
    public void log(final String tag, final @Nullable String message, final Throwable exception) {
        // With a throwable, the text is concatenated so that the String and Throwable overload
        // logs the stack trace; a null message becomes the text null.
        log.info("[" + tag + "] " + message, exception);
    }

    @Override
    public void error(final String tag, final @Nullable String message) {
        log.error("[{}] {}", tag, message);
    }

    @Override
    public void error(final String tag, final @Nullable String message, final Throwable exception) {
        log.error("[" + tag + "] " + message, exception);
    }

    @Override
    public void debug(final String tag, final @Nullable String message) {
        log.debug("[{}] {}", tag, message);
    }

    @Override
    public void debug(final String tag, final @Nullable String message, final Throwable exception) {
        log.debug("[" + tag + "] " + message, exception);
    }
}

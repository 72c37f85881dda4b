/*
 * Replaces a PrintStream such as System.out with one whose println calls go to a log4j logger at a
 * fixed level. Each line is tagged with the simple name of the calling class. Every println
 * overload asks the shared StackWalker for its caller and passes the value to the private log,
 * which formats "(Caller) message". Only println is overridden, so print, printf and write still
 * reach the stream given to the constructor.
 */
package cz.lantemex.otherkosmos.logging;

import java.io.PrintStream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public final class StdLogger extends PrintStream {
    /**
     * RETAIN_CLASS_REFERENCE is required by getCallerClass, which otherwise throws
     * UnsupportedOperationException.
     */
    private static final StackWalker STACK_WALKER =
            StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
    private final Level level;
    private final Logger log;

    public StdLogger(final PrintStream stream, final Level level, final String prefix) {
        super(stream);
        // The prefix becomes the logger name, so log4j configuration can route or filter this
        // output by it.
        this.log = LogManager.getLogger(prefix);
        this.level = level;
    }

    private void log(final Class<?> caller, final @Nullable Object message) {
        log.log(level, "({}) {}", caller.getSimpleName(), message);
    }

    @Override
    public void println() {
        // getCallerClass must be called directly inside println so that it reports the class that
        // called println. Moving the call into log would report StdLogger instead. A bare println
        // logs the tag with an empty message.
        log(STACK_WALKER.getCallerClass(), "");
    }

    @Override
    public void println(final boolean x) {
        log(STACK_WALKER.getCallerClass(), x);
    }

    @Override
    public void println(final char x) {
        log(STACK_WALKER.getCallerClass(), x);
    }

    @Override
    public void println(final int x) {
        log(STACK_WALKER.getCallerClass(), x);
    }

    @Override
    public void println(final long x) {
        log(STACK_WALKER.getCallerClass(), x);
    }

    @Override
    public void println(final float x) {
        log(STACK_WALKER.getCallerClass(), x);
    }

    @Override
    public void println(final double x) {
        log(STACK_WALKER.getCallerClass(), x);
    }

    @Override
    public void println(final char[] x) {
        log(STACK_WALKER.getCallerClass(), x);
    }

    @Override
    public void println(final @Nullable String x) {
        log(STACK_WALKER.getCallerClass(), x);
    }

    @Override
    public void println(final @Nullable Object x) {
        log(STACK_WALKER.getCallerClass(), x);
    }
}

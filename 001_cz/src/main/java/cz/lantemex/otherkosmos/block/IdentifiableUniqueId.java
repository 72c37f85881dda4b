package cz.lantemex.otherkosmos.block;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids unique for the whole run, starting at 1.
 */
public final class IdentifiableUniqueId {

    private static final AtomicInteger LAST_ID = new AtomicInteger();

    private IdentifiableUniqueId() {
    }

    public static int get() {
        // Atomic, so no two threads ever get the same id. The id turns negative after
        // Integer.MAX_VALUE calls.
        return LAST_ID.incrementAndGet();
    }
}

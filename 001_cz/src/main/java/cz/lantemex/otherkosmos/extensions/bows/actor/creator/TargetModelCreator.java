/*
 * Caches one pixmap per concrete subclass in a static map. The supplier runs only on the first
 * request for that class. Every later instance gets the same pixmap.
 */
package cz.lantemex.otherkosmos.extensions.bows.actor.creator;

import com.badlogic.gdx.graphics.Pixmap;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public abstract class TargetModelCreator {

    private static final Map<Class<? extends TargetModelCreator>, Pixmap> targetPixmaps = new HashMap<>();

    protected final Supplier<Pixmap> pixmapCreator;

    public TargetModelCreator(Supplier<Pixmap> pixmapCreator) {
        this.pixmapCreator = pixmapCreator;
    }

    public Pixmap getOrCreatePixmap() {
        return targetPixmaps.computeIfAbsent(this.getClass(), k -> pixmapCreator.get());
    }
}

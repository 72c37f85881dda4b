/*
 * Wraps a libGDX Path so it is traversed backwards, and keeps the original path's length.
 * Inverting an already inverted path returns the wrapped original instead of nesting another
 * wrapper.
 */
package cz.lantemex.otherkosmos.utils;

import com.badlogic.gdx.math.Path;

public class InvertedPath<T> implements Path<T> {

    private final Path<T> origin;

    private InvertedPath(Path<T> origin) {
        this.origin = origin;
    }

    @Override
    public T derivativeAt(T out, float t) {
        // Each parameter is mirrored: for example, t = 0.25 reads the original path at 0.75.
        return origin.derivativeAt(out, 1f - t);
    }

    @Override
    public T valueAt(T out, float t) {
        return origin.valueAt(out, 1f - t);
    }

    @Override
    public float approximate(T v) {
        // approximate and locate map the original path's parameter to the inverted one.
        return 1f - origin.approximate(v);
    }

    @Override
    public float locate(T v) {
        return 1f - origin.locate(v);
    }

    @Override
    public float approxLength(int samples) {
        // Reversing the direction does not change the length, so sampling is delegated unchanged.
        return origin.approxLength(samples);
    }

    public static <R> Path<R> from(Path<R> path) {
        if(path instanceof InvertedPath) {
            return ((InvertedPath) path).origin;
        }
        return new InvertedPath<>(path);
    }
}

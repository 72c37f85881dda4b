package cz.lantemex.otherkosmos.utils;

/**
 * Two values kept together, e.g. the start and end point of a line.
 */
public class Pair<L, R> {
    /**
     * The fields are final, but the values themselves may be mutable or null.
     */
    private final L left;
    private final R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public L getLeft() {
        return left;
    }

    public R getRight() {
        return right;
    }
}

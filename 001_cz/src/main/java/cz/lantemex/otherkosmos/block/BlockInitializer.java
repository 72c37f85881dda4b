package cz.lantemex.otherkosmos.block;

/**
 * A bundle of blocks that registers them all at once.
 */
public interface BlockInitializer {
    /**
     * Each implementation decides how a failing registration is handled.
     */
    void initBlocks();
}

package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.map.Position;

/**
 * Decides whether the block at a position takes part in an operation over many positions.
 */
@FunctionalInterface
public interface IBlockFilter {
    /**
     * True keeps the position in the operation, false leaves it out.
     */
    boolean allow(BlockProvider provider, Position position);
}

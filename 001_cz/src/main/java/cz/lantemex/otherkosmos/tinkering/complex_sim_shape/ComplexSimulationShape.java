package cz.lantemex.otherkosmos.tinkering.complex_sim_shape;

import cz.lantemex.otherkosmos.block.IBlock;

import java.util.Map;
import java.util.Set;

/**
 * Describes a multiblock as the block types it uses, how many of each it needs, and where they
 * sit.
 */
public interface ComplexSimulationShape {

    /**
     * The distinct block types that appear in the structure.
     */
    Set<IBlock> loadStructureBlocksIDs();

    /**
     * Returns {@link Map} where {@link IBlock} is the object representation of block required for structure
     * and {@link Integer} is the number of times the block is needed for the structure.
     * @return All unique blocks in the complex structure and how many times they are required.
     */
    Map<IBlock, Integer> structureBlockIDToNumberOfTimesNeeded();

    /**
     * Returns a three-dimensional array with {@code true} on the exact locations of the required blocks.
     * @return Three-dimensional array with {@code true} in locations of required blocks.
     */
    boolean[][][] loadBlocksStructure();
}

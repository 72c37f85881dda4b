/*
 * Holds a multi-block structure's required block counts and boolean occupancy grid, checked on
 * construction to agree in total. Getters return the stored references directly, so the map, its
 * key set and the array stay shared with the constructor's caller.
 */
package cz.lantemex.otherkosmos.tinkering.complex_sim_shape;

import cz.lantemex.otherkosmos.block.IBlock;

import java.util.Map;
import java.util.Set;

public class ComplexSimulationShapeBase implements ComplexSimulationShape {

    protected final Set<IBlock> containedBlockTypesIDs;

    protected final Map<IBlock, Integer> containedBlockTypeIDToNumberOfTimesUsed;

    protected final boolean[][][] structure;

    public ComplexSimulationShapeBase(Map<IBlock, Integer> containedBlockTypeIDToNumberOfTimesUsed, boolean[][][] structure) {
        validateShape(containedBlockTypeIDToNumberOfTimesUsed, structure);
        this.containedBlockTypeIDToNumberOfTimesUsed = containedBlockTypeIDToNumberOfTimesUsed;
        // The key set is a view backed by the map, not a copy.
        this.containedBlockTypesIDs = containedBlockTypeIDToNumberOfTimesUsed.keySet();
        this.structure = structure;
    }

    /**
     * Throws IllegalArgumentException for null arguments, an empty map, or a count mismatch. A
     * null count in the map fails with a NullPointerException on unboxing instead.
     */
    private void validateShape(Map<IBlock, Integer> containedBlockTypeToNumberOfTimesUsed, boolean[][][] structure) {
        if (containedBlockTypeToNumberOfTimesUsed == null || structure == null) {
            throw new IllegalArgumentException("Parameters cant be null.");
        }
        if (containedBlockTypeToNumberOfTimesUsed.isEmpty()) {
            throw new IllegalArgumentException("Shape must be build from at least one block.");
        }
        // For the blast furnace, the map sums to 24 + 1 + 1 = 26, and the grid has 26 true cells,
        // so the check passes. Rows of different lengths are counted as they are, since each loop
        // walks its own array.
        int numberOfBlocksFromMap = containedBlockTypeToNumberOfTimesUsed.values().stream().mapToInt(integer -> integer).sum();
        int booleanStructureCounter = 0;
        for (boolean[][] booleans2d : structure) {
            for (boolean[] booleans1d : booleans2d) {
                for (boolean b : booleans1d) {
                    if (b) {
                        booleanStructureCounter++;
                    }
                }
            }
        }
        if (numberOfBlocksFromMap != booleanStructureCounter) {
            throw new IllegalArgumentException("Number of booleans in structure must be same as number of blocks in Map.");
        }
    }

    @Override
    public Set<IBlock> loadStructureBlocksIDs() {
        return this.containedBlockTypesIDs;
    }

    @Override
    public Map<IBlock, Integer> structureBlockIDToNumberOfTimesNeeded() {
        return this.containedBlockTypeIDToNumberOfTimesUsed;
    }

    @Override
    public boolean[][][] loadBlocksStructure() {
        return this.structure;
    }
}

/*
 * Blast-furnace variant of the complex shape, adding nothing to the shared base validation and
 * storage.
 */
package cz.lantemex.otherkosmos.tinkering.complex_sim_shape;

import cz.lantemex.otherkosmos.block.IBlock;

import java.util.Map;

public class BlastFurnaceSimulationShape extends ComplexSimulationShapeBase {

    public BlastFurnaceSimulationShape(Map<IBlock, Integer> containedBlockTypeToNumberOfTimesUsed, boolean[][][] structure) {
        super(containedBlockTypeToNumberOfTimesUsed, structure);
    }
}

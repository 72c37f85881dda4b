/*
 * Windmill multiblock shape; it only passes its map from block to integer and its
 * three-dimensional boolean grid to the base class.
 */
package cz.lantemex.otherkosmos.extensions.engineering.windmillHelpers;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.tinkering.complex_sim_shape.ComplexSimulationShapeBase;

import java.util.Map;

public class WindmillSimulationShape extends ComplexSimulationShapeBase {

    public WindmillSimulationShape(Map<IBlock, Integer> usedBlocks, boolean[][][] structure) {
        super(usedBlocks, structure);
    }
}

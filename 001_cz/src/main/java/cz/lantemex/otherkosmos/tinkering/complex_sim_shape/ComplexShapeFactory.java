/*
 * Lazily builds and caches one shape definition each for the blast furnace and the windmill. Each
 * definition pairs registered block instances with how often they occur and a boolean occupancy
 * grid. The base constructor rejects the shape unless the counts sum to the number of true cells.
 * The block registry must already hold these block classes when a method is first called, because
 * the looked-up instances are captured in the cached shape. Every caller receives the same
 * instance, together with its map and array.
 */
package cz.lantemex.otherkosmos.tinkering.complex_sim_shape;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceMetalCastHolderComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BrickBlastFurnaceBlock;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindSail;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindmillGenerator;
import cz.lantemex.otherkosmos.extensions.engineering.block.windmill.WindmillRotor;
import cz.lantemex.otherkosmos.extensions.engineering.windmillHelpers.WindmillSimulationShape;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;

import java.util.HashMap;
import java.util.Map;

public class ComplexShapeFactory {

    /**
     * Null until the first build call, then reused for the life of the class.
     */
    private static ComplexSimulationShapeBase blastFurnaceShape;

    private static ComplexSimulationShapeBase windmillShape;

    private ComplexShapeFactory() {}

    public static ComplexSimulationShapeBase buildOrGetShapeForBlastFurnace() {
        if (blastFurnaceShape == null) {
            Map<IBlock, Integer> containedBlockTypeToNumberOfTimesUsed = new HashMap<>();
            // The counts 24 + 1 + 1 must total 26, which is the true cells in the grid below.
            containedBlockTypeToNumberOfTimesUsed.put(BlockAndItemRegister.getInstance().getBlockByClass(BrickBlastFurnaceBlock.class), 24);
            containedBlockTypeToNumberOfTimesUsed.put(BlockAndItemRegister.getInstance().getBlockByClass(BlastFurnaceMetalCastHolderComplexBlock.class), 1);
            containedBlockTypeToNumberOfTimesUsed.put(BlockAndItemRegister.getInstance().getBlockByClass(BlastFurnaceComplexBlock.class), 1);
            // A 3x3x3 cube whose only false cell is the centre of the middle layer, giving 27 - 1
            // = 26 occupied positions.
            boolean[][][] structure = new boolean[][][]{
                    {
                            {true, true, true},
                            {true, true, true},
                            {true, true, true}
                    },
                    {
                            {true, true, true},
                            {true, false, true},
                            {true, true, true}
                    },
                    {
                            {true, true, true},
                            {true, true, true},
                            {true, true, true}
                    }
            };
            blastFurnaceShape = new BlastFurnaceSimulationShape(containedBlockTypeToNumberOfTimesUsed, structure);
        }
        return blastFurnaceShape;
    }

    public static ComplexSimulationShapeBase buildOrGetShapeForWindmill() {
        if (windmillShape == null) {
           // The counts 4 + 1 + 1 must total 6, matching the grid's true cells.
           Map<IBlock, Integer> usedBlocks = new HashMap<>();
           usedBlocks.put(BlockAndItemRegister.getInstance().getBlockByClass(WindSail.class), 4);
           usedBlocks.put(BlockAndItemRegister.getInstance().getBlockByClass(WindmillGenerator.class), 1);
           usedBlocks.put(BlockAndItemRegister.getInstance().getBlockByClass(WindmillRotor.class), 1);
           // The first layer is a plus of 5 cells and the second holds only its centre cell,
           // giving 5 + 1 = 6.
           boolean[][][] structure = {
                {
                    {false, true, false},
                    {true, true, true},
                    {false, true, false}
                },
                {
                    {false, false, false},
                    {false, true, false},
                    {false, false, false}
                }
           };
           // Uses the windmill-specific subclass rather than the base shape.
           windmillShape = new WindmillSimulationShape(usedBlocks, structure);
        }
        return windmillShape;
    }
}

/*
 * Turns a map from block type to the world blocks of that type into a linked set of blast furnace
 * sub-simulations. It looks up the brick, metal cast holder and master block groups by class
 * through the register, and it requires each group to be present and non-empty. It then builds a
 * master simulation at the master block's position and lets its relation creator attach one cast
 * holder and all the bricks. The result is every simulation linked in this way.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.creator.strategy;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BlastFurnaceMetalCastHolderComplexBlock;
import cz.lantemex.otherkosmos.block.tinkering.BrickBlastFurnaceBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.tinkering.simulation.action.BlastFurnaceMasterSimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexSubSimulationBase;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlastFurnaceRelationCreatorStrategy implements SimulationRelationCreatorStrategy {
    @Override
    public List<ComplexSubSimulationBase> loadAllSimulationsWithFilledRelations(Map<IBlock, Set<WorldBlockProvider>> blockToBlockProviders) {
        Set<WorldBlockProvider> bricks = blockToBlockProviders.get(BlockAndItemRegister.getInstance().getBlockByClass(BrickBlastFurnaceBlock.class));
        Set<WorldBlockProvider> metalCastHolder = blockToBlockProviders.get(BlockAndItemRegister.getInstance().getBlockByClass(BlastFurnaceMetalCastHolderComplexBlock.class));
        Set<WorldBlockProvider> blastFurnaceMasterBlocks = blockToBlockProviders.get(BlockAndItemRegister.getInstance().getBlockByClass(BlastFurnaceComplexBlock.class));

        // A block type missing from the map gives null, so both null and empty groups are rejected
        // here; this is what keeps the findFirst().get() calls below from failing.
        if(bricks == null || bricks.isEmpty() || metalCastHolder == null || metalCastHolder.isEmpty() || blastFurnaceMasterBlocks == null || blastFurnaceMasterBlocks.isEmpty()) {
            throw new IllegalArgumentException("For creation of BlastFurnace we need all these types of blocks");
        }

        // When there are several master or cast holder blocks, only the one the set yields first
        // is used, so the choice follows the set's iteration order.
        WorldBlockProvider masterBlock = blastFurnaceMasterBlocks.stream().findFirst().get();
        WorldBlockProvider metalCastBlock = metalCastHolder.stream().findFirst().get();

        BlastFurnaceMasterSimulation masterSimulation = new BlastFurnaceMasterSimulation(BlockAndItemRegister.getInstance().getBlockByClass(BlastFurnaceComplexBlock.class), masterBlock.getPosition());
        return masterSimulation
                .aBlastFurnaceRelationSimulationCreator()
                .withMetalCastSimulation(metalCastBlock)
                .withBrickSimulation(bricks)
                .getAllSimulationsWithRelations();
    }
}

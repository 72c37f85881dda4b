/*
 * Contract for building the linked sub-simulations of one multi-block structure from its blocks,
 * which arrive grouped by block type.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.creator.strategy;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexSubSimulationBase;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SimulationRelationCreatorStrategy {

    List<ComplexSubSimulationBase> loadAllSimulationsWithFilledRelations(Map<IBlock, Set<WorldBlockProvider>> blockToBlockProviders);
}

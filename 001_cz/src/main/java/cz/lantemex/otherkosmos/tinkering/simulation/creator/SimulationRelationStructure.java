/*
 * Groups the blocks of a found shape by their original block, hands that grouping to the creator
 * strategy to get the simulations, and schedules each on a world. Callers run init, load, build
 * and schedule in that order.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.creator;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.tinkering.simulation.action.ComplexSubSimulationBase;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.strategy.SimulationRelationCreatorStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimulationRelationStructure {

    private final SimulationRelationCreatorStrategy simulationRelationCreatorStrategy;

    private final Map<IBlock, Set<WorldBlockProvider>> blockToBlockProviders = new HashMap<>();
    private final List<ComplexSubSimulationBase> allSimulations = new ArrayList<>();

    public SimulationRelationStructure(SimulationRelationCreatorStrategy simulationRelationCreatorStrategy) {
        this.simulationRelationCreatorStrategy = simulationRelationCreatorStrategy;
    }

    /**
     * Both collections outlive a single search, so they are emptied before each new load.
     */
    public void init() {
        this.blockToBlockProviders.clear();
        this.allSimulations.clear();
    }

    /**
     * Each provider lands in the set of its original block; the HashSet drops a provider equal to
     * one already stored.
     */
    public void loadRelationStructure(Set<WorldBlockProvider> shapeWorldBlockProviders) {
        for (WorldBlockProvider wbp : shapeWorldBlockProviders) {
            IBlock blockID = wbp.getBlock().getOrigBlock();
            blockToBlockProviders.putIfAbsent(blockID, new HashSet<>());
            blockToBlockProviders.get(blockID).add(wbp);
        }
    }

    /**
     * Uses addAll, so without init the simulations of earlier calls stay in the list.
     */
    public void createAndBuildSimulation() {
        this.allSimulations.addAll(simulationRelationCreatorStrategy.loadAllSimulationsWithFilledRelations(blockToBlockProviders));
    }

    public void addSimulationsToWorld(IWorld world) {
        for (ComplexSubSimulationBase allBuildingSimulation : this.allSimulations) {
            world.scheduleSimulation(allBuildingSimulation);
        }
    }

}

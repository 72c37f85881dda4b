/*
 * Finds a configured shape in the world around a block and, when found, turns its blocks into
 * simulations scheduled on that world. The constructor checks the config and keeps one
 * SimulationRelationStructure that is reused by every search call.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.creator;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.tinkering.complex_sim_shape.ComplexSimulationShape;
import cz.lantemex.otherkosmos.tinkering.shape_searcher.ShapeSimulationSearchResult;
import cz.lantemex.otherkosmos.tinkering.shape_searcher.strategy.ShapeSearchResultStrategy;

public final class ComplexSimulationStructureCreator {

    private final ShapeSearchResultStrategy shapeSearchResultStrategy;
    private final ComplexSimulationShape simulationShape;

    private final SimulationRelationStructure simulationRelationStructure;

    public ComplexSimulationStructureCreator(ComplexSimulationStructureConfig config) {
        validateConfig(config);

        this.simulationShape = config.getSimulationShape();
        this.shapeSearchResultStrategy = config.getShapeSearchResultStrategy();
        this.simulationRelationStructure = new SimulationRelationStructure(config.getSimulationRelationCreatorStrategy());
    }


    /**
     * Fails early on a null config or any null part, so the search and build steps never meet a
     * missing strategy or shape.
     */
    private void validateConfig(ComplexSimulationStructureConfig config) {
        if (config == null || config.getSimulationShape() == null
                || config.getSimulationRelationCreatorStrategy() == null
                || config.getShapeSearchResultStrategy() == null) {
            throw new IllegalArgumentException("Missing configuration items for Complex simulation creator");
        }
    }


    public void createComplexSimulationStructureIfPossible(WorldBlockProvider blockProvider) {
        ShapeSimulationSearchResult shapeSimulationSearchResult = shapeSearchResultStrategy.searchForShapeInWorld(simulationShape, blockProvider);
        // A null result is treated the same as a shape not found: nothing is built and no error is
        // raised.
        if (shapeSimulationSearchResult == null || !shapeSimulationSearchResult.isShapeFound()) {
            return;
        }

        // The reused structure must be cleared first, or blocks and simulations from an earlier
        // successful call would be scheduled again.
        this.simulationRelationStructure.init();
        //load the block relation structure to the internal data structure
        this.simulationRelationStructure.loadRelationStructure(shapeSimulationSearchResult.getShapeWorldBlockProviders());
        //foreach simulation and block -> build simulation and save it into a data structure
        this.simulationRelationStructure.createAndBuildSimulation();
        //add all simulations to the world
        this.simulationRelationStructure.addSimulationsToWorld(blockProvider.getWorld());
    }


}

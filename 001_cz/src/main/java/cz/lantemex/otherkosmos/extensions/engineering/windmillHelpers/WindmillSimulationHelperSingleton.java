/*
 * Lazily builds one ComplexSimulationHelperBase set up for windmills and keeps it. Its structure
 * creator combines the windmill shape, a shape search result strategy and the relation creator
 * strategy loaded for the WINDMILL result type.
 */
package cz.lantemex.otherkosmos.extensions.engineering.windmillHelpers;

import cz.lantemex.otherkosmos.tinkering.complex_sim_shape.ComplexShapeFactory;
import cz.lantemex.otherkosmos.tinkering.enums.ComplexSimulationResultType;
import cz.lantemex.otherkosmos.tinkering.shape_searcher.strategy.ShapeComplexSimulationSearchResultStrategy;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.ComplexSimulationStructureConfig;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.ComplexSimulationStructureCreator;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.strategy.RelationCreatorFactory;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperBase;

public class WindmillSimulationHelperSingleton {
    private static ComplexSimulationHelperBase instance;

    private WindmillSimulationHelperSingleton() {
    }

    public static ComplexSimulationHelperBase getInstance() {
        // The helper is built on the first call only; later calls return the same instance.
        if (instance == null) {
            instance = new ComplexSimulationHelperBase(
                    new ComplexSimulationStructureCreator(ComplexSimulationStructureConfig.createBuilder()
                            .withSimulationShape(ComplexShapeFactory.buildOrGetShapeForWindmill())
                            .withShapeSearchResultStrategy(new ShapeComplexSimulationSearchResultStrategy())
                            .withSimulationRelationCreatorStrategy(
                                    RelationCreatorFactory.loadSimulationRelationCreatorStrategy(ComplexSimulationResultType.WINDMILL))
                            .build()
                    )
            );
        }
        return instance;
    }
}

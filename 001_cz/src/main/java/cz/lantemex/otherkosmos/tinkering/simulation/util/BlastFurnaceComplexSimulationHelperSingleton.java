/*
 * Lazily creates one shared blast furnace helper. The helper's structure creator is wired with the
 * blast furnace shape, the shape search result strategy and the blast furnace relation strategy
 * taken from the factory.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.util;

import cz.lantemex.otherkosmos.tinkering.complex_sim_shape.ComplexShapeFactory;
import cz.lantemex.otherkosmos.tinkering.enums.ComplexSimulationResultType;
import cz.lantemex.otherkosmos.tinkering.shape_searcher.strategy.ShapeComplexSimulationSearchResultStrategy;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.ComplexSimulationStructureConfig;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.ComplexSimulationStructureCreator;
import cz.lantemex.otherkosmos.tinkering.simulation.creator.strategy.RelationCreatorFactory;
import cz.lantemex.otherkosmos.tinkering.simulation.util.base.ComplexSimulationHelperBase;

public class BlastFurnaceComplexSimulationHelperSingleton {

    private static ComplexSimulationHelperBase instance;

    private BlastFurnaceComplexSimulationHelperSingleton() { }

    /**
     * The configuration, including the shape from ComplexShapeFactory, is built only on the first
     * call. Every later call returns that same helper and its creator.
     */
    public static ComplexSimulationHelperBase getInstance() {
        if(instance == null) {
            instance = new ComplexSimulationHelperBase(
                    new ComplexSimulationStructureCreator(
                            ComplexSimulationStructureConfig.createBuilder()
                                    .withSimulationShape(ComplexShapeFactory.buildOrGetShapeForBlastFurnace())
                                    .withShapeSearchResultStrategy(new ShapeComplexSimulationSearchResultStrategy())
                                    .withSimulationRelationCreatorStrategy(RelationCreatorFactory.loadSimulationRelationCreatorStrategy(ComplexSimulationResultType.BLAST_FURNACE))
                                    .build()
                    )
            );
        }
        return instance;
    }
}

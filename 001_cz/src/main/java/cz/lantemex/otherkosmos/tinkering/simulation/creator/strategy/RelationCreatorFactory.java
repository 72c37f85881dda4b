/*
 * Maps a structure result type to the strategy that links its sub-simulations, and builds a new
 * strategy object on each call. It handles only BLAST_FURNACE and WINDMILL; any other type throws
 * IllegalArgumentException.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.creator.strategy;

import cz.lantemex.otherkosmos.extensions.engineering.windmillHelpers.WindmillRelationCreatorStrategy;
import cz.lantemex.otherkosmos.tinkering.enums.ComplexSimulationResultType;

public class RelationCreatorFactory {

    private RelationCreatorFactory() { }

    public static SimulationRelationCreatorStrategy loadSimulationRelationCreatorStrategy(ComplexSimulationResultType shapeSearchType) {
        return switch (shapeSearchType) {
            case BLAST_FURNACE -> new BlastFurnaceRelationCreatorStrategy();
            case WINDMILL -> new WindmillRelationCreatorStrategy();
            default -> throw new IllegalArgumentException("Other relation creator strategies are not implemented yet");
        };
    }

}

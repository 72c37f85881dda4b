/*
 * Declares one way to search the world around a given block provider for a complex shape and
 * report the result.
 */
package cz.lantemex.otherkosmos.tinkering.shape_searcher.strategy;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.tinkering.complex_sim_shape.ComplexSimulationShape;
import cz.lantemex.otherkosmos.tinkering.shape_searcher.ShapeSimulationSearchResult;

public interface ShapeSearchResultStrategy
{
    ShapeSimulationSearchResult searchForShapeInWorld(ComplexSimulationShape shape, WorldBlockProvider wbp);
}

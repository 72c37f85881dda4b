/*
 * Carries the outcome of a shape search: the shape and the world block providers that form it.
 * Found means the set is non-null and non-empty, so the shape-only constructor, which starts with
 * an empty set, always reports not found.
 */
package cz.lantemex.otherkosmos.tinkering.shape_searcher;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.tinkering.complex_sim_shape.ComplexSimulationShape;

import java.util.HashSet;
import java.util.Set;

public class ShapeSimulationSearchResult
{
    private final Set<WorldBlockProvider> shapeWorldBlockProviders;
    private final ComplexSimulationShape shape;

    public ShapeSimulationSearchResult(ComplexSimulationShape shape)
    {
        this.shape = shape;
        this.shapeWorldBlockProviders = new HashSet<>();
    }

    public ShapeSimulationSearchResult(ComplexSimulationShape shape, Set<WorldBlockProvider> shapeWorldBlockProviders)
    {
        this.shape = shape;
        this.shapeWorldBlockProviders = shapeWorldBlockProviders;
    }

    public boolean isShapeFound()
    {
        return shapeWorldBlockProviders != null && !shapeWorldBlockProviders.isEmpty();
    }

    public Set<WorldBlockProvider> getShapeWorldBlockProviders()
    {
        return shapeWorldBlockProviders;
    }
}

/*
 * Searches for a shape around one world block by treating each set cell of the shape's layout in
 * turn as that block's place and trying four turns of the layout: FRONT, LEFT, BACK and RIGHT. One
 * validation helper serves the whole search, so its position cache and found flag carry over from
 * try to try. The first match ends the search with a result holding its block providers; no match
 * returns null rather than an empty result.
 */
package cz.lantemex.otherkosmos.tinkering.shape_searcher.strategy;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.tinkering.complex_sim_shape.ComplexSimulationShape;
import cz.lantemex.otherkosmos.tinkering.model.ShapeStructureHelper;
import cz.lantemex.otherkosmos.tinkering.model.ShapeValidationHelper;
import cz.lantemex.otherkosmos.tinkering.shape_searcher.ShapeSimulationSearchResult;

import java.util.Set;

public class ShapeComplexSimulationSearchResultStrategy implements ShapeSearchResultStrategy
{

    @Override public ShapeSimulationSearchResult searchForShapeInWorld(ComplexSimulationShape shape, WorldBlockProvider wbp)
    {
        boolean[][][] structure = shape.loadBlocksStructure();
        ShapeValidationHelper shapeValidationHelper = new ShapeValidationHelper(shape);
        ShapeStructureHelper shapeStructureHelper = new ShapeStructureHelper(structure);

        for (int x = 0; x < structure.length; x++) {
            for (int y = 0; y < structure[x].length; y++) {
                for (int z = 0; z < structure[x][y].length; z++) {
                    // This call also sets the anchor cell that the following position lookups
                    // measure from, so it must stay before them.
                    if (shapeStructureHelper.shouldBePartOfStructure(x, y, z)) {
                        searchShapeFromPositionToDirection(wbp, shapeValidationHelper, shapeStructureHelper, Position.Direction.FRONT);
                        searchShapeFromPositionToDirection(wbp, shapeValidationHelper, shapeStructureHelper, Position.Direction.LEFT);
                        searchShapeFromPositionToDirection(wbp, shapeValidationHelper, shapeStructureHelper, Position.Direction.BACK);
                        searchShapeFromPositionToDirection(wbp, shapeValidationHelper, shapeStructureHelper, Position.Direction.RIGHT);
                        if (shapeValidationHelper.isShapeFound()) {
                            return new ShapeSimulationSearchResult(shape, shapeValidationHelper.getStructureBlockProviders());
                        }
                    }
                }
            }
        }
        return null;
    }

    private void searchShapeFromPositionToDirection(WorldBlockProvider wbp, ShapeValidationHelper shapeValidationHelper, ShapeStructureHelper shapeStructureHelper, Position.Direction searchDir)
    {
        // Once a match is found the remaining directions are skipped, which keeps the first
        // match's providers in the helper.
        if (shapeValidationHelper.isShapeFound()) {
            return;
        }

        Set<Position> worldBlockPositionInSearchDirection = shapeStructureHelper.loadPositionsWithRotatedOffSets(wbp.getPosition(), searchDir);
        shapeValidationHelper.searchForShapeInWorld(worldBlockPositionInSearchDirection);
    }
}

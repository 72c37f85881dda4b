/*
 * Checks whether a set of world positions holds exactly the number of each block that the shape
 * needs. searchForShapeInWorld looks up each position and counts blocks by the class of their
 * original block, and isValidShape compares those counts with the shape's table. On a match the
 * found flag and the matching block providers are kept. Lookups are cached per position for the
 * helper's lifetime, so repeated tries over overlapping positions reuse them, and the found flag
 * is never cleared once set.
 */
package cz.lantemex.otherkosmos.tinkering.model;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.tinkering.complex_sim_shape.ComplexSimulationShape;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ShapeValidationHelper
{
    private final ComplexSimulationShape shape;
    private final IWorld world;
    private final Map<Position, WorldBlockProvider> positionToWorldBlockProvider = new HashMap<>();
    private boolean isShapeFound = false;
    private Set<WorldBlockProvider> structureBlockProviders = new HashSet<>();

    public ShapeValidationHelper(ComplexSimulationShape shape)
    {
        this.shape = shape;
        this.world = GameFactory.getInstance().getWorld();
    }

    public boolean isShapeFound()
    {
        return isShapeFound;
    }

    public Set<WorldBlockProvider> getStructureBlockProviders()
    {
        return structureBlockProviders;
    }

    public void searchForShapeInWorld(Set<Position> worldBlockPositions)
    {
        Map<Class<? extends IBlock>, Integer> blockCounterMap = new HashMap<>();
        Set<WorldBlockProvider> wbpResult = new HashSet<>();

        for (Position worldBlockPosition : worldBlockPositions) {
            WorldBlockProvider wbp = loadWBPByPosition(worldBlockPosition);

            // Counts are keyed by the original block's class, so blocks that share that class
            // count together.
            blockCounterMap.putIfAbsent(wbp.getBlockClass().getOrigBlock().getClass(), 0);
            blockCounterMap.replace(wbp.getBlockClass().getOrigBlock().getClass(),
                blockCounterMap.get(wbp.getBlockClass().getOrigBlock().getClass()) + 1);
            wbpResult.add(wbp);
        }

        if (isValidShape(blockCounterMap)) {
            isShapeFound = true;
            this.structureBlockProviders = wbpResult;
        }
    }

    private boolean isValidShape(Map<Class<? extends IBlock>, Integer> blockCounter)
    {
        // Only classes the shape lists are checked, so other blocks among the positions do not
        // fail the match; a listed class that was not counted is read as -100, which matches no
        // non-negative need. Example: 7 bricks against a need of 8 gives false.
        for (Map.Entry<IBlock, Integer> structureEntry : shape.structureBlockIDToNumberOfTimesNeeded().entrySet()) {
            if (!(structureEntry.getValue().equals(blockCounter.getOrDefault(structureEntry.getKey().getOrigBlock().getClass(), -100)))) {
                return false;
            }
        }
        return true;
    }

    private WorldBlockProvider loadWBPByPosition(Position position)
    {
        WorldBlockProvider wbp = positionToWorldBlockProvider.get(position);
        if (wbp == null) {
            wbp = world.getBlockAtWorldPosition(position);
            positionToWorldBlockProvider.putIfAbsent(position, wbp);
        }
        return wbp;
    }
}

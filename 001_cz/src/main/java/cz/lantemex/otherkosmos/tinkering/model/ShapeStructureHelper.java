/*
 * Turns a 3D boolean layout into world positions: shouldBePartOfStructure picks and stores an
 * anchor cell, then loadPositionsWithRotatedOffSets measures each cell of the array from that
 * anchor, turns the offset about the vertical axis for the given direction and adds it to a world
 * position. The anchor must be set first; until then it is cell 0,0,0.
 */
package cz.lantemex.otherkosmos.tinkering.model;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.map.Position;

import java.util.HashSet;
import java.util.Set;

public class ShapeStructureHelper
{
    private final Vector3 yAxis = new Vector3(0, 1, 0);
    private final boolean[][][] structure;
    /**
     * Anchor cell indices are shared state: shouldBePartOfStructure writes them and the offset
     * computation reads them, so the last call decides the anchor.
     */
    private int x, y, z;

    public ShapeStructureHelper(boolean[][][] structure)
    {
        this.structure = structure;
    }

    public boolean shouldBePartOfStructure(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        return structure[x][y][z];
    }

    /**
     * Visits each cell of the array, set or not, so the result can hold more positions than there
     * are set cells; equal positions collapse in the set.
     */
    public Set<Position> loadPositionsWithRotatedOffSets(Position currentPosition, Position.Direction dir)
    {
        Set<Position> blockPositions = new HashSet<>();
        for (int wall = 0; wall < structure.length; wall++) {
            for (int row = 0; row < structure[wall].length; row++) {
                for (int column = 0; column < structure[wall][row].length; column++) {
                    Vector3 dirToTargetBlock = loadVectorBasedOnDirectionFromCurrentPosition(dir, wall, row, column);
                    Vector3 currentPositionInWorld = currentPosition.getPosition();

                    Position targetPositionInWorld = new Position(currentPositionInWorld.add(dirToTargetBlock));
                    blockPositions.add(targetPositionInWorld);
                }
            }
        }
        return blockPositions;
    }

    private Vector3 loadVectorBasedOnDirectionFromCurrentPosition(Position.Direction dir, int wall_x, int row_y, int column_z)
    {
        // Column maps to +x, row to -y and wall to -z. Example: anchor (0,1,2) and cell wall 1,
        // row 0, column 3 give (3,0,-1) minus (2,-1,0), an offset of (1,1,-1); BACK then turns it
        // 180 degrees to (-1,1,1).
        Vector3 toTarget = new Vector3(column_z, -row_y, -wall_x);
        Vector3 toCurrent = new Vector3(this.z, -this.y, -this.x);
        Vector3 fromCurrentToTarget = toTarget.sub(toCurrent);

        fromCurrentToTarget.rotate(yAxis, loadDegreeRotationBasedOnDirection(dir));
        // The float rotation leaves errors such as 1e-8, so the offset is rounded to whole blocks.
        return fromCurrentToTarget.set(Math.round(fromCurrentToTarget.x), Math.round(fromCurrentToTarget.y), Math.round(fromCurrentToTarget.z));
    }

    /**
     * FRONT, and any direction without a case, keeps the offset unturned.
     */
    private float loadDegreeRotationBasedOnDirection(Position.Direction dir)
    {
        switch (dir) {
            case BACK -> {
                return 180f;
            }
            case RIGHT -> {
                return 90f;
            }
            case LEFT -> {
                return 270f;
            }
            default -> {
                return 0;
            }
        }
    }
}

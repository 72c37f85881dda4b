/*
 * Node of LabyrinthSolver's walk: a position, a visited flag and a flag for the starting point.
 */
package cz.lantemex.otherkosmos.physics.robot;

import cz.lantemex.otherkosmos.map.Position;

public class LabyrinthBlock {
    public Position position;
    public boolean visited;
    public boolean entry = false;

    public LabyrinthBlock(Position position, boolean visited) {
        this.position = position;
        this.visited = visited;
    }
}

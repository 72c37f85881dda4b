/*
 * Explores a maze depth first, one block at a time, starting from the given block position. For
 * each step the caller first calls addPossibleWays with the blocks reachable from the current
 * node, and then calls goToNextPosition to get the next target. labyrinth holds the neighbours
 * found at each explored node, and path holds the stack from the entry to the current node.
 * CanMove tells whether exploring can go on, and it turns false once the walk is back at the entry
 * with nothing left to visit.
 */
package cz.lantemex.otherkosmos.physics.robot;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.terrain.BlockPos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class LabyrinthSolver {
        /**
         * Starting node. It is marked both visited and entry, and it is never listed as anyone's
         * neighbour.
         */
        private LabyrinthBlock entryBlock;

        /**
         * Adjacency from each explored node to the neighbours recorded while that node was
         * current. LabyrinthBlock does not override equals, so keys are matched by object
         * identity.
         */
        private Map<LabyrinthBlock,List<LabyrinthBlock>> labyrinth;

    private LabyrinthBlock currentBlock = null;

    /**
     * Nodes from the entry at the bottom to the current node at the top; popping it backtracks.
     */
    private Stack<LabyrinthBlock> path;

    public LabyrinthSolver(BlockPos position) {
            entryBlock = new LabyrinthBlock(new Position(new Vector3(position.getPos().x,position.getPos().y,position.getPos().z)), true);
            entryBlock.entry=true;
            currentBlock = entryBlock;
            labyrinth = new HashMap<>();
            path = new Stack<>();
            path.push(entryBlock);
            System.out.println("path entry position"+entryBlock.position.toString()+"added");
        }

        /**
         * Records the new neighbours of currentBlock and returns true only when exactly three are
         * new.
         */
        public boolean addPossibleWays(List<WorldBlockProvider> worldBlockProviders){
            List<LabyrinthBlock> neighBlocks = new ArrayList<>();
            for (WorldBlockProvider worldBlockProvider : worldBlockProviders) {
                LabyrinthBlock neighBlock = new LabyrinthBlock(worldBlockProvider.getPosition(), true );
                if (neighBlock.position.equals(entryBlock.position)) {
                    continue;
                }
                Set<LabyrinthBlock> set = labyrinth.keySet();
                boolean isInKeySet = false;
                // Each neighbour is a fresh object, so it is compared by position against the
                // nodes that were already explored. Any that match are dropped.
                for (LabyrinthBlock labyrinthBlock : set) {
                    if (labyrinthBlock.position.equals(neighBlock.position)) {
                         isInKeySet = true;
                         break;
                    }
                }
                if (!isInKeySet) {
                    neighBlock.visited = false;
                    neighBlocks.add(neighBlock);
                }
            }
            if (labyrinth == null){
                labyrinth = new HashMap<>();
                labyrinth.put(entryBlock,neighBlocks);
            }
            if (labyrinth.isEmpty()){
                labyrinth.put(entryBlock,neighBlocks);

            }
            // This replaces any earlier list for currentBlock, so a second call at the same node
            // gives its neighbours new, unvisited objects.
            labyrinth.put(currentBlock,neighBlocks);
            // For example, four providers of which one is the entry and one is already explored
            // leave two new blocks, so the result is false.
            if (neighBlocks.size()==3){
                return true;
            } else {
                return false;
            }
        }

        /**
         * goToNextPosition must run only after addPossibleWays has registered currentBlock,
         * because it reads that node's neighbour list. The returned point is the chosen block
         * shifted by half a unit in x and z, so a block at (3, 5, 7) gives (3.5, 5, 7.5).
         */
        public Position goToNextPosition() {
            List<LabyrinthBlock> blocks = labyrinth.get(currentBlock);
            // Neighbours are tried in list order, and the first unvisited one becomes current and
            // is pushed onto path.
            for (LabyrinthBlock block : blocks) {
                if (!block.visited) {
                    block.visited = true;
                    currentBlock = block;
                    path.push(block);
                    System.out.println("position"+block.position.toString()+"added to path");
                    Position result = new Position(block.position.getPosition().x+0.5f,block.position.getPosition().y,block.position.getPosition().z+0.5f);
                    return result;
                }
            }
            // If no neighbour is left, the walk backtracks by popping the current node and moving
            // to the one beneath it. At the entry with nothing left to visit, this pop would empty
            // the stack and peek would throw, so CanMove must be checked first.
            LabyrinthBlock removed = path.pop();
            System.out.println("position"+removed.position.toString()+"removed from path");
            currentBlock = path.peek();
            Position result = new Position(currentBlock.position.getPosition().x+0.5f,currentBlock.position.getPosition().y,currentBlock.position.getPosition().z+0.5f);
            return result;
        }

        /**
         * Away from the entry this is always true. At the entry it is true only while an unvisited
         * neighbour remains.
         */
        public boolean CanMove(){
            if (currentBlock.entry){
                List<LabyrinthBlock> blocks = labyrinth.get(currentBlock);
                for (LabyrinthBlock block : blocks) {
                    if (!block.visited) {
                       return true;
                    }
                }
                return false;
            }
            else
                return true;
        }
    /**
     * Stack iteration goes from bottom to top, so the path prints from the entry to the current
     * node.
     */
    public void printPath() {
        for (LabyrinthBlock block : path) {
            System.out.println(block.position.toString());
        }
    }
}

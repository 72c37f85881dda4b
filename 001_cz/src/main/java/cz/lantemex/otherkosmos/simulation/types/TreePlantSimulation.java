/*
 * Spreads saplings around a grown tree: it measures the trunk at its position, scans nearby
 * columns for soil with enough open space above and a clear ring around the spot, then turns one
 * or two random spots into saplings and schedules a simulation for each, ending after this single
 * pass.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.SaplingBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.simulation.timescheduler.TimeStepScheduler;
import cz.lantemex.otherkosmos.terrain.types.TreeType;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;

public class TreePlantSimulation extends TimedSimulation {

    IBlock saplingID;
    /**
     * Source of the wood, leaf and soil blocks that every test in simulate compares against.
     */
    TreeType treeType;

    public TreePlantSimulation(IBlock blockId, Position position,SaplingBlock sapling) {
        super(blockId, position);
        // Grow time comes from the sapling; the first wake-up is pushed back separately by a
        // random sleep between 1000 and 2000.
        timeScheduler = new TimeStepScheduler(1, sapling.getGrowTime());
        setTimeToSleep(Utils.randomRange(1000,2000));
        saplingID = sapling;
        treeType = sapling.tree;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // The search half-width is twice the trunk height: a 3-block trunk gives 6, so 13 × 13
        // columns are scanned from 12 above the base down to 5 below it. Without wood at the
        // position the radius is 0, the y loop never runs and nothing is planted.
        int plantRadius = getPlantRadius(world) * 2;

        ArrayList<Position> availablePositions = new ArrayList<>();
        for (int x = position.getIntX() - plantRadius; x <= position.getIntX() + plantRadius; x++) {
            for (int z = position.getIntZ() - plantRadius; z <= position.getIntZ() + plantRadius; z++) {
                // Passable blocks seen so far from the top of this column; a spot needs more than
                // 10.
                int airBlocksFound = 0;
                for (int y = position.getIntY() + plantRadius * 2; y > position.getIntY() - plantRadius; y--) {
                    // Cells above 64 are skipped and not counted, so open space up there doesn't
                    // help a column qualify.
                    if (y <= 64) {
                        BlockProvider block = world.getBlockAtWorldPosition(new Position(x, y, z));
                        boolean canGrow = false;
                        // Leaves count as passable like hollow blocks; because the hollow test
                        // sits inside the leaf loop, an empty leaf list would make every block
                        // solid.
                        for (IBlock i : this.treeType.getLeaves()) {
                            if (block.getBlockClass().isHollow() || block.getBlockClass().same(i)) {
                                canGrow = true;
                                break;
                            }
                        }
                        if (!canGrow) {
                            if (airBlocksFound > 10) {
                                boolean isAvailable = false;
                                for (IBlock soil : this.treeType.getSoil()) {
                                    if (block.getBlockClass().same(soil)) {
                                        isAvailable = true;
                                        break;
                                    }
                                    if (isAvailable) {
                                        break;
                                    }
                                }
                                if (isAvailable) {
                                    // the sapling spot and its eight neighbours must be free
                                    Position[] aroundPositions = new Position(x, y, z).getAroundSpecificBlockPosition(Position.Direction.TOP).getAroundSpecificBlockPositions(Position.Direction.LEFT, Position.Direction.RIGHT,
                                            Position.Direction.FRONT, Position.Direction.FRONT_RIGHT, Position.Direction.FRONT_LEFT, Position.Direction.BACK,
                                            Position.Direction.BACK_RIGHT, Position.Direction.BACK_LEFT);
                                    for (Position p : aroundPositions) {
                                        BlockProvider bp = world.getBlockAtWorldPosition(p);
                                        if (!bp.getBlockClass().isHollow()) {
                                            isAvailable = false;
                                        }
                                        if (!isAvailable) {
                                            break;
                                        }
                                    }
                                }
                                if (isAvailable) {
                                    availablePositions.add(new Position(x, y, z));
                                }
                            }
                            // The first solid block ends this column whether or not it was
                            // accepted, so only the topmost surface of each column is considered.
                            break;
                        }
                        airBlocksFound++;
                    }
                }
            }
        }
        if (!availablePositions.isEmpty()) {
            int saplingCount = Utils.randomRange(1, 2);
            for (int i = 0; i < saplingCount && !availablePositions.isEmpty(); i++) {
                int rand = Utils.random(availablePositions.size() - 1);
                Position saplingPos = availablePositions.get(rand).getAroundSpecificBlockPosition(Position.Direction.TOP);
                BlockProvider block = world.getBlockAtWorldPosition(saplingPos);
                block.changeBlockClass(saplingID);
                world.changeBlockInWorldConcurrently(saplingPos,block);
                // Each sapling gets its own simulation; removing the index afterwards keeps the
                // second pick from landing on the same spot.
                world.scheduleSimulation(saplingPos,block);
                availablePositions.remove(rand);
            }
        }
        return endSimulation();
    }


    // counts the wood blocks of the trunk starting at this position
    private int getPlantRadius(IWorld world) {
        int res = 0;
        IBlock block = world.getBlockAtWorldPosition(position).getBlock();
        Position p = position;
        // Climbs until a non-wood block: 4 stacked wood blocks give 4, and a non-wood start gives
        // 0.
        while (block.same(treeType.getWood())) {
            res++;
            p = p.getBlockPosition(Position.Direction.TOP);
            block = world.getBlockAtWorldPosition(p).getBlock();
        }
        return res;
    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onRemove(IWorld world) {

    }

    @Override
    public void onWakeup(IWorld world) {

    }

    @Override
    public void onSleeping(IWorld world) {

    }

    @Override
    public void onSleep(IWorld world) {

    }
}

/*
 * Ripens fruit on a grown fruit tree, one leaf per wake-up. Each run checks that the root above
 * the soil still holds the tree's wood and rebuilds the scheme at the same seeded size the grow
 * simulation uses. It then turns one first-type leaf into the second leaf type and sleeps for the
 * fruit time. If the wood is gone, the simulation ends.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.SaplingFruitBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class TreeFruitSimulation extends TimedSimulation {

    SaplingFruitBlock saplingID;
    int fruitingTime;
    int fruitingCycles;

    public TreeFruitSimulation(IBlock blockId, Position position, SaplingFruitBlock sapling) {
        super(blockId, position);
        this.saplingID = sapling;
        this.fruitingTime = sapling.getFruitTime();
    }

    @Override
    public ISimulationResult simulate(IWorld world) {

        SaplingFruitBlock sapling = this.saplingID;
        Position rootPosition = position.getAroundSpecificBlockPosition(Position.Direction.TOP);
        BlockProvider rootProvider = world.getBlockAtWorldPosition(rootPosition);
        if(rootProvider.getBlockClass() != sapling.tree.getWood()) return endSimulation();
        // A fresh Random with the same seed on each run gives the same size. With an equal number
        // of candidate leaves it also gives the same index.
        Random r = new Random((long) rootPosition.getIntX() * rootPosition.getIntY() * rootPosition.getIntZ());
        float maxSize = (r.nextFloat()) * 1.2f + .8f;
        Map<String, IBlock> tree = sapling.getGrowStage(maxSize, rootPosition);
        ArrayList<Position> leaves = new ArrayList<>();

        for (String s : tree.keySet()) {
            Position p = Utils.keyToPosition(s);
            BlockProvider growProvider = world.getBlockAtWorldPosition(p);

            // Only world blocks that currently hold the first leaf type can ripen, and leaves that
            // are already fruit are skipped.
            if (growProvider.getBlockClass() == sapling.tree.getLeaves().get(0)) {
                leaves.add(p);
            }
        }
        if(!leaves.isEmpty()) {
            int newFruit = r.nextInt(leaves.size());
            BlockProvider growProvider = world.getBlockAtWorldPosition(leaves.get(newFruit));
            growProvider.changeBlockClass(sapling.tree.getLeaves().get(1));
            world.changeBlockInWorldConcurrently(leaves.get(newFruit), growProvider);
        }
        // The simulation keeps running at fixed intervals until the wood check fails.
        setTimeToSleep(fruitingTime);
        return continueSimulation();
    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onRemove(IWorld world) {}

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

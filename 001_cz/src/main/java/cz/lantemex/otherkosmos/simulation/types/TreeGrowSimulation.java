/*
 * Grows a sapling that sits on soil into a tree, either at once or in stages over timed wake-ups.
 * Both paths check the soil under the sapling against the tree's allowed soils. A growSize of 0.6
 * marks the first run, when the sapling must still be there with a hollow block above it. The
 * target size is seeded from the root position, so the same root always gets the same target. When
 * growth is done, onRemove hands the tree on to a plant or fruit simulation, and TreeCutSimulation
 * reads growSize to rebuild the tree.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.DeadBushBlock;
import cz.lantemex.otherkosmos.block.types.SaplingBlock;
import cz.lantemex.otherkosmos.block.types.SaplingFruitBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.Map;
import java.util.Random;

public class TreeGrowSimulation extends TimedSimulation {

    SaplingBlock saplingID;
    boolean instantGrow;
    /**
     * Starts at 0.6, which is below the smallest target of 0.8. It also serves as the marker for
     * the first run.
     */
    float growSize;

    public TreeGrowSimulation(IBlock blockId, Position position, int growTime, SaplingBlock saplingID, boolean instantGrow) {
        super(blockId, position);
        this.timeToSleep = growTime;
        this.saplingID = saplingID;
        this.instantGrow = instantGrow;
        growSize = 0.6f;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        if(instantGrow) return instantGrow(world);
        else return continousGrow(world);



    }
    private ISimulationResult instantGrow(IWorld world) {

        SaplingBlock sapling = this.saplingID;
        boolean validSoil = false;
        // blockProvider is the block at this simulation's position, under the sapling.
        for(IBlock soil : sapling.tree.getSoil()) {
            if(soil.same(blockProvider.getBlockClass())) {
                validSoil = true;
                break;
            }
        }
        if(!validSoil){
            return endSimulation();
        }
        Position rootPosition = position.getAroundSpecificBlockPosition(Position.Direction.TOP);
        BlockProvider rootProvider = world.getBlockAtWorldPosition(rootPosition);
        if(growSize == 0.6f) {
            if(!(rootProvider.getBlock() instanceof SaplingBlock)) return endSimulation();
            BlockProvider airProvider = world.getBlockAtWorldPosition(rootPosition.getAroundSpecificBlockPosition(Position.Direction.TOP));
            if(!airProvider.getBlockClass().isHollow()) return endSimulation();
        }

        Random r = new Random((long) rootPosition.getIntX() * rootPosition.getIntY() * rootPosition.getIntZ());
        float maxSize = (r.nextFloat()) * 1.2f + .8f;
        // Setting growSize to the target lets onRemove see the tree as fully grown.
        growSize = maxSize;
        Map<String, IBlock> newTree = sapling.getGrowStage(maxSize, rootPosition);

        for (String s : newTree.keySet()) {
            Position p = Utils.keyToPosition(s);
            WorldBlockProvider growProvider = world.getBlockAtWorldPosition(p);

            // The scheme is written only into hollow cells or over the sapling, so existing solid
            // blocks stay.
            if (growProvider.getBlockClass().isHollow() || growProvider.getBlock() instanceof SaplingBlock) {
                growProvider.changeBlockClass(newTree.get(s));
                world.changeBlockInWorldConcurrently(p, growProvider);
            }
        }
        return endSimulation();
    }
    private ISimulationResult continousGrow(IWorld world) {

        SaplingBlock sapling = this.saplingID;
        boolean validSoil = false;
        for(IBlock soil : sapling.tree.getSoil()) {
            if(soil.same(blockProvider.getBlockClass())) {
                validSoil = true;
                break;
            }
        }
        // On soil that is not allowed, a sapling that is still in place withers into a dead bush.
        if(!validSoil){
            if(world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.TOP)).getBlockClass() == saplingID) {
                WorldBlockProvider bp = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.TOP));
                bp.changeBlockClass(DeadBushBlock.class);
                bp.changeBlockInWorldConcurrently();
            }
            return endSimulation();
        }

        Position rootPosition = position.getAroundSpecificBlockPosition(Position.Direction.TOP);
        BlockProvider rootProvider = world.getBlockAtWorldPosition(rootPosition);
        if(growSize == 0.6f) {
            if(!(rootProvider.getBlock() instanceof SaplingBlock)) return endSimulation();
            BlockProvider airProvider = world.getBlockAtWorldPosition(rootPosition.getAroundSpecificBlockPosition(Position.Direction.TOP));
            if(!airProvider.getBlockClass().isHollow()) return endSimulation();
        }
        // A later stage first removes the previous stage, which is rebuilt from the old growSize.
        // Cells that still match, and any leaves of this tree, are cleared, so the new stage can
        // be drawn from scratch.
        if(growSize != 0.6f) {
            if(rootProvider.getBlockClass() != sapling.tree.getWood()) return endSimulation();
            Map<String, IBlock> oldTree = sapling.getGrowStage(growSize,rootPosition);


            for(String s : oldTree.keySet()) {
                Position p = Utils.keyToPosition(s);
                WorldBlockProvider growProvider = world.getBlockAtWorldPosition(p);

                if(growProvider.getBlockClass() == oldTree.get(s)) {
                    growProvider.changeBlockClass(AirBlock.class);
                    world.changeBlockInWorldConcurrently(p, growProvider);
                }else {
                    boolean leavesChanged = false;
                    for(IBlock leaf : sapling.tree.getLeaves()){
                        if(growProvider.getBlockClass().same(leaf)) {
                            leavesChanged = true;
                            break;
                        }
                    }
                    if(leavesChanged) {
                        growProvider.changeBlockClass(AirBlock.class);
                        world.changeBlockInWorldConcurrently(p, growProvider);
                    }
                }

            }

        }
        Random r = new Random((long) rootPosition.getIntX() * rootPosition.getIntY() * rootPosition.getIntZ());
        float maxSize = (r.nextFloat()) * 1.2f + .8f;
        // The growth step is capped at the target. For example, with growSize 0.6, a rate of 0.5
        // and a target of 1.0, the sum 1.1 is cut to 1.0.
        if(growSize < maxSize) {
            growSize += sapling.getGrowRate();
            if(growSize > maxSize) growSize = maxSize;
        }
        Map<String, IBlock> newTree = sapling.getGrowStage(growSize, rootPosition);

        for (String s : newTree.keySet()) {
            Position p = Utils.keyToPosition(s);
            WorldBlockProvider growProvider = world.getBlockAtWorldPosition(p);

            // The original block is checked here, so a sapling also counts when it is held in
            // wrapped form.
            if (growProvider.getBlockClass().isHollow() || growProvider.getBlock().getOrigBlock() instanceof SaplingBlock) {
                IBlock newBlock = newTree.get(s);
                // Until full size is reached, every scheme block other than wood or the first leaf
                // type is placed as the first leaf type.
                if (maxSize != growSize && !newBlock.same(sapling.tree.getWood()) && !newBlock.same(sapling.tree.getLeaves().get(0))) {
                    newBlock = sapling.tree.getLeaves().get(0);
                }
                growProvider.changeBlockClass(newBlock);
                world.changeBlockInWorldConcurrently(p, growProvider);
            }
        }
        // The simulation ends when the capped size equals the target. Otherwise it sleeps for the
        // sapling's grow time and runs again.
        if(growSize == maxSize) return endSimulation();
        setTimeToSleep(sapling.getGrowTime());
        return continueSimulation();
    }

    /**
     * TreeCutSimulation uses this to rebuild the tree at its current size.
     */
    public float getGrowSize(){
        return growSize;
    }

    @Override
    public void onRemove(IWorld world) {
        Position rootPosition = position.getAroundSpecificBlockPosition(Position.Direction.TOP);
        // The target is recomputed with the same seed to test whether growth finished.
        Random r = new Random((long) rootPosition.getIntX() * rootPosition.getIntY() * rootPosition.getIntZ());
        float maxSize = (r.nextFloat()) * 1.2f + .8f;

        if(growSize == maxSize) {
            IBlock block = saplingID.getOrigBlock();
            // A plain sapling continues with a plant simulation at the root, and a fruit sapling
            // continues with a fruit simulation at this soil position. The fruit simulation looks
            // one block up for its root.
            if(block instanceof SaplingBlock saplingBlock) {
                world.scheduleSimulation(rootPosition, pos -> new TreePlantSimulation(world.getBlockAtWorldPosition(rootPosition).getBlockClass(), rootPosition, saplingBlock));
            }
            if(block instanceof SaplingFruitBlock saplingFruitBlock) {
                 world.scheduleSimulation(position, pos ->  new TreeFruitSimulation(world.getBlockAtWorldPosition(position).getBlockClass(), position, saplingFruitBlock));
            }
        }
    }

    @Override
    public void onWakeup(IWorld world) {}

    @Override
    public void onSleeping(IWorld world) {}

    @Override
    public void onSleep(IWorld world) {}

    @Override
    public void onContinue(IWorld world) {}

    @Override
    protected void cleanSimulationData() {}
}

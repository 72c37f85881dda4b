/*
 * Grows a plant upward one block per wake-up: rooted at the base block, it checks the soil
 * beneath, climbs to the top of the stack of identical blocks and fills the hollow block there
 * until the stack reaches the maxGrowSize property, then sleeps and repeats.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.EarthBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class VerticalGrowSimulation extends TimedSimulation {

    public VerticalGrowSimulation(IBlock blockId, Position position,int growTime) {
        super(blockId, position);
        // The constructor's grow time only sets the first wait; every later wait is 5000.
        timeToSleep = growTime;
    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        int maxSize = blockProvider.getBlock().getIntProperty("maxGrowSize");
        if(maxSize == 0){
            return endSimulation();
        }
        BlockProvider soilProvider = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
        // Only sand, grass or earth under the base keeps the simulation alive.
        if(!soilProvider.getBlockClass().isType(SandBlock.class) && !soilProvider.getBlockClass().isType(GrassBlock.class) && !soilProvider.getBlockClass().isType(EarthBlock.class)){
            return endSimulation();
        }
        Position airPosition = position.getAroundSpecificBlockPosition(Position.Direction.TOP);
        BlockProvider airProvider = world.getBlockAtWorldPosition(airPosition);
        // Block classes are compared by reference to climb through the stack already grown.
        while(airProvider.getBlockClass() == blockProvider.getBlockClass()){
            airPosition = airPosition.getAroundSpecificBlockPosition(Position.Direction.TOP);
            airProvider = world.getBlockAtWorldPosition(airPosition);
        }
        // Height is measured from the base: with maxSize 3 and a base at y 10, blocks at 11 and 12
        // are added, then 13 fails (13 - 10 = 3), leaving a stack of 3.
        if(airProvider.getBlockClass().isHollow() && airPosition.getPosition().y - position.getPosition().y < maxSize){
            airProvider.changeBlockClass(blockProvider.getBlockClass());
            world.changeBlockInWorldConcurrently(airPosition,airProvider);
        }
        timeToSleep = 5000;
        // Keeps running even at full height or when blocked.
        return continueSimulation();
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

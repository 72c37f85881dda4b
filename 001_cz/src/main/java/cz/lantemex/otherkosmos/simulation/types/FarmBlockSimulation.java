package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.FarmBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.TimedSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;
import cz.lantemex.otherkosmos.terrain.HydrationProvider;
import cz.lantemex.otherkosmos.terrain.types.LiquidType;

/**
 * Recomputes farmland hydration from nearby water, updates the soil texture state, then sleeps for
 * the block's hydration retain time and repeats.
 */
public class FarmBlockSimulation extends TimedSimulation{

    //Hydration level
    //0.0 - 0.2: dry 1
    //0.2 - 0.5: moist 2
    //0.5 - 1.0: wet 3
    float hydration;

    public FarmBlockSimulation(IBlock blockId, Position position) {
        super(blockId, position);
    }

    /**
     * Method for simulation.
     *
     * @param world world to simulate the block in
     * @return Simulation result
     */
    @Override
    public ISimulationResult simulate(IWorld world) {
        //check if block is right block
        IBlock farmBlock = blockProvider.getBlock();
        // The block may have been replaced while this simulation slept; then it stops.
        if (!(farmBlock instanceof FarmBlock)) {
            return endSimulation();
        }

        //calculate hydration from water within the hydration distance
        // and pick the state of the soil (textures)
        hydration = HydrationProvider.calculateHydration(
                world, position, ((FarmBlock)farmBlock).getHydrationDistance(),
                LiquidType.WATER
        );
        // Maps hydration to a state: under 0.2 gives 0, under 0.5 gives 1, and anything else gives
        // 2; for example 0.35 gives 1.
        int result;
        if (hydration < 0.2F){
            result = 0;}
        else{
            if (hydration < 0.5F) {
                result = 1;
            }else{
                result = 2;
            }
        }
        modifyTextureState(world, result);

        //set new sleep timer
        setTimeToSleep(((FarmBlock)farmBlock).getHydrationRetain());

        //continue the simulation
        return continueSimulation();
    }

    //changes texture to specific
    public void modifyTextureState(IWorld world, Integer value){
        // The world block is read again so the state change goes to the provider at this position
        // now.
        WorldBlockProvider bp = world.getBlockAtWorldPosition(position);
        if (bp.getBlock() instanceof FarmBlock){
            ((FarmBlock)bp.getBlock()).changeHydrationState(world,bp,position,value);
        }
    }


    public float getHydration(){
        return this.hydration;
    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onSleep(IWorld world) {

    }

    @Override
    public void onWakeup(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {

    }

    @Override
    public void onSleeping(IWorld world) {

    }
}

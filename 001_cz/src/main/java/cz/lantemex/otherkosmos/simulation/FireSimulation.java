/*
 * Runs a campfire-like block that cooks items, turns nearby ice and snow to grass and water while
 * lit, and freezes them again once it goes out. While the single input slot holds an item,
 * addPercentage times one-second steps. Each finished step consumes one item, adds an Apple to the
 * output slot and sets isOnFire. While the slot is empty, frostingCalculation counts down until it
 * clears the flag. worldCalculation reads that flag to thaw or freeze blocks two rings out. It
 * also moves the temperature at its own position one step per call, and copies it to six points
 * eight blocks away.
 */
package cz.lantemex.otherkosmos.simulation;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.CampFireBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.IceBlock;
import cz.lantemex.otherkosmos.block.types.IceGrassBlock;
import cz.lantemex.otherkosmos.block.types.SnowEarthBlock;
import cz.lantemex.otherkosmos.block.types.WaterBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

import java.util.ArrayList;
import java.util.List;

public class FireSimulation extends TransformSimulation {

    private double temperature = 0;
    /**
     * Taken as the length in milliseconds of one empty-slot addPercentage call.
     * frostingCalculation converts it to seconds and adds it each call.
     */
    public static long CHECK_TIME = 100;

    /**
     * Records whether inputTime has been captured for the item now in the slot. It is cleared when
     * the slot empties, so the next item starts timing from the call that first sees it.
     */
    private boolean isSet = false;
    /**
     * Set when an item finishes processing and cleared by frostingCalculation. It chooses thawing
     * or freezing in changeBlocks, and heating or cooling in worldCalculation.
     */
    private boolean isOnFire = false;
    /**
     * Seconds added by frostingCalculation while the slot is empty. It returns to zero only when
     * the fire goes out.
     */
    double time = 0;
    /**
     * Milliseconds since inputTime, recomputed on each non-empty call before
     * inputProcessCalculation compares it with 1000.
     */
    private long elapsedTimeInput = 0;
    /**
     * Running-time stamp at which the current item started processing. It is moved forward when a
     * step completes, so items are timed back to back.
     */
    private long inputTime = 0;
    /**
     * Cap for the temperature at this position while lit. It stays well inside byte range, so the
     * byte cast in worldCalculation cannot wrap.
     */
    private final int MAX_HEAT = 45;

    public FireSimulation(IBlock blockId, Position position) {
        super(blockId, position, 1);
    }

    /**
     * Returns the FireSimulation already registered at the position if there is one. Otherwise the
     * block's createSimulation result is cast to FireSimulation.
     */
    public static FireSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);

        if (simulation instanceof FireSimulation fireSimulation) {
            return fireSimulation;
        }

        return (FireSimulation) block.createSimulation(position);
    }

    /**
     * Visits the six points at plus and minus eight blocks (32/4) along each axis. When heating,
     * each point is raised to newTemp only if it is lower, never lowered. When cooling, newTemp is
     * ignored and each point drops by one, never below its original temperature. Points in
     * unloaded chunks or outside the height range are skipped; at y=3, for example, the -8 offset
     * gives y=-5 and is dropped.
     */
    private void setSurroundingTemperature(IWorld world, Position position, byte newTemp, boolean heating) {
        int CHUNK_SIZE_XZ = 32;
        int[][] offsets = {
            {CHUNK_SIZE_XZ/4, 0, 0}, {-CHUNK_SIZE_XZ/4, 0, 0},
            {0, CHUNK_SIZE_XZ/4, 0}, {0, -CHUNK_SIZE_XZ/4, 0},
            {0, 0, CHUNK_SIZE_XZ/4}, {0, 0, -CHUNK_SIZE_XZ/4}
        };

        for (int[] offset : offsets) {
            int offset_x = position.getIntX() + offset[0];
            int offset_y = position.getIntY() + offset[1];
            int offset_z = position.getIntZ() + offset[2];

            // Ověř, zda je Y souřadnice v povoleném rozsahu
            if (offset_y >= 0 && offset_y < Chunk.HEIGHT) {
                Chunk neighbor = world.getChunkManager().getChunkAtWorldPosition(offset_x, offset_z);
                if (neighbor != null) {
                    int[] local = neighbor.toLocalCoords(offset_x, offset_y, offset_z);
                    byte neighborCurrent = neighbor.getTemperature(local[0], local[1], local[2]);

                    if (heating) {
                        if (neighborCurrent < newTemp) {
                            neighbor.setTemperature(local[0], local[1], local[2], newTemp);
                        }
                    } else {
                        byte neighborOriginal = neighbor.getOriginalTemperature(local[0], local[1], local[2]);
                        if (neighborCurrent > neighborOriginal) {
                            neighbor.setTemperature(local[0], local[1], local[2], (byte) (neighborCurrent - 1));
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onRemove(IWorld world) {

    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void worldCalculation(IWorld world) {
        // The first pass transforms the surrounding blocks and collects the neighbours of each
        // one. The second pass transforms those, so the effect reaches two steps out, and shared
        // positions are visited more than once.
        Position[] positions = getAroundPositions(position);
        List <Position[]>  nextToPositions = changeBlocks(positions, world, true);

        for(Position[]  positionList : nextToPositions){
            changeBlocks(positionList, world, false);
        }
        // A null chunk means it is not loaded, so the temperature step is skipped even though
        // blocks were already changed above.
        Chunk chunk = world.getChunkManager().getChunkAtWorldPosition(position.getX(), position.getZ());
        if(chunk == null)
            return;
        byte current  = chunk.getTemperature(position);
        // Moves by one per call: lit at 44, it becomes 45 and then stops at MAX_HEAT. Out at 30
        // with an original of 20, it becomes 29. Each change is then passed to the six distant
        // points.
        if(isOnFire){
            if(current < MAX_HEAT){
                byte newTemp = (byte) (current + 1);
                chunk.setTemperature(position, newTemp);
                setSurroundingTemperature(world, position, newTemp, isOnFire);
            }

        }else{
            byte original = chunk.getOriginalTemperature(position);
            if(current > original){
                byte newTemp = (byte) (current - 1);
                chunk.setTemperature(position, newTemp);
                setSurroundingTemperature(world, position, newTemp, isOnFire);
            }
        }
    }

    /**
     * For each position, fetches the block there, optionally records that block's own neighbours
     * for a later pass, and converts its type by isOnFire. Lit: snow earth or ice grass becomes
     * grass, and ice becomes water. Out: grass becomes ice grass, and water becomes ice. Each
     * check re-reads the block class, so a block converted by the first check is tested again
     * against the second.
     */
    public List<Position[]> changeBlocks(Position[] positions, IWorld world, boolean fillArray){
        ArrayList<Position[]> nextToPositions = new ArrayList<>();
        for(Position p : positions){
            WorldBlockProvider bp = world.getBlockAtWorldPosition(p);
            if(fillArray){
                nextToPositions.add(getAroundPositions(bp.getPosition()));
            }

            if(isOnFire){

                if(bp.getBlockClass().isType(SnowEarthBlock.class) || bp.getBlockClass().isType(IceGrassBlock.class)){
                    bp.changeBlockClass(GrassBlock.class);
                    bp.changeBlockInWorldConcurrently();
                }

                if(bp.getBlockClass().isType(IceBlock.class) ){
                    bp.changeBlockClass(WaterBlock.class);
                    bp.changeBlockInWorldConcurrently();
                }
            }
            if(!isOnFire){

                if(bp.getBlockClass().isType(GrassBlock.class) ){
                    bp.changeBlockClass(IceGrassBlock.class);
                    bp.changeBlockInWorldConcurrently();
                }

                if(bp.getBlockClass().isType(WaterBlock.class) ){
                    bp.changeBlockClass(IceBlock.class);
                    bp.changeBlockInWorldConcurrently();
                }
            }
        }
        return nextToPositions;
    }

    /**
     * Thirteen directions: the four on the same level and the nine on the layer below, none above.
     */
    public Position[] getAroundPositions(Position position){

        Position[] positions = position.getAroundSpecificBlockPositions(
                Direction.LEFT,
                Direction.RIGHT,
                Direction.BACK,
                Direction.FRONT,
                Direction.BOTTOM,
                Direction.BOTTOM_BACK,
                Direction.BOTTOM_BACK_LEFT,
                Direction.BOTTOM_BACK_RIGHT,
                Direction.BOTTOM_FRONT,
                Direction.BOTTOM_FRONT_LEFT,
                Direction.BOTTOM_FRONT_RIGHT,
                Direction.BOTTOM_RIGHT,
                Direction.BOTTOM_LEFT
        );
        return positions;
    }


    /**
     * Returns false only when the input slot is empty. In that case it advances the frost
     * countdown, switches the fire texture off and clears progress and isSet. Otherwise it turns
     * the texture on and zeroes variableTime. It then captures the start time on the first call
     * and measures elapsed time. For example, with an item placed at running time 5000, the call
     * at 6000 sees 1000 ms elapsed. It processes one item and inputProcessCalculation moves
     * inputTime to 6000.
     */
    @Override
    public boolean addPercentage(long cloneRunningTime) {
        ItemStack slot = getCraftingSlots().get(0);
        if(slot.isEmpty()) {
            frostingCalculation();
            textureState = false;
            percentageComplete = 0;
            isSet = false;
            return false;
        }

        if(!slot.isEmpty()){
            textureState = true;
            resetTime();
            //setting first time right
            if(!isSet){
                inputTime = cloneRunningTime;
                isSet = true;
            }
            elapsedTimeInput = cloneRunningTime - inputTime;

            ItemInterface pairedItem = BlockAndItemRegister.getInstance().findItem(Food.Apple.class);

            if(inputProcessCalculation(cloneRunningTime)){
                isOnFire = true;
                slot.take(1);
                getCraftedItemSlot().add(pairedItem, 1);
                percentageComplete = 0;
            }
            return true;

        }else{
            percentageComplete = 0;
            return true;
        }
    }




    /**
     * With CHECK_TIME 100, arg is (0.1 / 100) * 100 = 0.1 s per call against a 10 s limit. The
     * fire therefore goes out only once time exceeds 10, after roughly a hundred empty-slot calls.
     */
    private void frostingCalculation(){
        double processTime = 10000 / 1000.0;
        double checkTime = CHECK_TIME / 1000.0;
        double arg = (checkTime / 100) * 100;
        time += arg;
        if(time > processTime){
            isOnFire = false;
            time = 0;
        }
    }

    /**
     * Depends on addPercentage having refreshed elapsedTimeInput first. On completion it restarts
     * inputTime at the current time. Otherwise it reports progress against a 1.0 second process
     * time.
     */
    public boolean inputProcessCalculation(long cloneRunningTime ) {
        final double processTime = 1000; // Time to process 1 ingredient in ms
        if (elapsedTimeInput >= processTime){
            inputTime = cloneRunningTime;

            return true;
        }

        percentageCalculation(processTime / 1000.0);
        return false;
    }

    @Override
    public void modifyTextureState(IWorld world, boolean state){
        // Only acts when the block is a CampFireBlock. The state change is then written back with
        // changeBlockInWorld.
        WorldBlockProvider bp = world.getBlockAtWorldPosition(position);
        if(bp.getBlock() instanceof CampFireBlock){
            ((CampFireBlock) bp.getBlock()).changeFireState(world, bp ,position, state);
            bp.changeBlockInWorld();
        }
    }


    @Override
    protected void cleanSimulationData() {

    }


    public void changeTemperature(Long runningTime){

    }


}

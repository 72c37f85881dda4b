package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel1;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel2;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel3;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel4;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

public class FluidSimulation extends Simulation {
    
    /**
     * Minimum time between two spread steps; calls that come earlier do nothing.
     */
    public static final long SPREAD_TIME = 100; // ms
    /**
     * Mass drops by one about every 11 spread steps, since the counter must pass this value before
     * it resets.
     */
    public static final int EVAPORATE_AFTER_CYCLES = 10;

    public static String FLUID_LEVEL_STATE_KEY = "fluidlevel";

    private Class<? extends IBlock> changeToBlockId;

    private BlockProvider belowBlock;
    private BlockProvider leftBlock;
    private BlockProvider rightBlock;
    private BlockProvider frontBlock;
    private BlockProvider backBlock;
    
    /**
     * Masses are the fluid levels 1 to 5; any other value is shown as level 1 by modifyState.
     */
    private int currentBlockMass = 0;
    private int belowBlockMass = 0;
    private int leftBlockMass = 0;
    private int rightBlockMass = 0;
    private int frontBlockMass = 0;
    private int backBlockMass = 0;


    private final int flow = 1;

    private int updateCycle = 0;
    private int minLevel = 1;
    private int minSpreadingLevel = 1;

    /**
     * A fluid block to simulate. 
     * Results in one fluid block. Make sure the block is 
     * WaterFluidBlock.
     * 
     * Fluid properties to optimize fluid speed:
     * minLevel - minimal level (mass) that simulation needs to spread
     * minSpreadingLevel - how many fluid are needed to spread sideways 
     * onRemovalChangeToBlock - block to change liquid to when level too low
     * EVAPORATE_AFTER_CYCLES - evaporation rate (lower -> evaporate faster)
     * SPREAD_TIME - spreading time to calculate next spread in ms
     * 
     * 
     * @param blockId block to simulate fluid. 
     * Make sure the block is WaterFluidBlock
     * @param position
     */
    public FluidSimulation(IBlock blockId, Position position) {
        super(blockId, position);
        onRemovalChangeToBlockId(AirBlock.class);
    }

    /**
     * Change block to remove if too low level for the fluid.
     * @param blockId to change fluid to if too low level
     * @return FluidSimulation for chaining
     */
    public FluidSimulation onRemovalChangeToBlockId(Class<? extends IBlock> blockId) {
        this.changeToBlockId = blockId;
        return this;
    }

    /**
     * Set minimum level to spread to sideways. This determines how fast water spreads sideways. 
     * 
     * @param level prefered minimum level that is needed to spread sideways by 1 block
     * @return FluidSimulation for chaining 
     */
    public FluidSimulation minSpreadingLevel(int level) {
        this.minSpreadingLevel = level;
        return this;
    }

    /**
     * Change minimum level to remove
     * @param level prefered minimum level to stop fluid spreading and removing block
     * @return FluidSimulation for chaining
     */
    public FluidSimulation minLevel(int level) {
        this.minLevel = level;
        return this;
    }

    @Override
    public void onContinue(IWorld world) {
        // Nothing
    }

    @Override
    public void onRemove(IWorld world) {
        // Nothing

    }

    @Override
    public ISimulationResult simulate(IWorld world) {
        // The timer limits how often the fluid spreads; calls in between just keep the simulation
        // running.
        if(!resetTimeIfOver(SPREAD_TIME)) {
            return continueSimulation();
        }

        // Not fluid any more: the simulation ends and the cell is left as it is. At or below
        // minLevel: the cell becomes the removal block and the simulation ends.
        if(!checkCurrentBlock(world)) {
            if(!(this.blockProvider.getBlock() instanceof WaterFluidBlock)) {
                endSimulation();
                return this;
            }
            removeCurrentBlock();
            modifyWorld(world);
            return this;
        }

        if(updateCycle++ > EVAPORATE_AFTER_CYCLES) {
            // Evaporate water
            this.currentBlockMass--;
            updateCycle = 0;
        }

        // Falling comes before sideways spread; all mass moves down into the cell below, which may
        // be air or fluid of equal or lower level.
        if(checkBelowBlock(world)) {
            // Fall below
            calculateBelowFlow();
            modifyState(this.belowBlock, this.belowBlockMass);

            // Remove current block
            removeCurrentBlock();

            modifyWorld(world);
            return this;
        }

        // Spread out as fluid
        if(currentBlockMass > this.minSpreadingLevel) { // Stay and flow as there is enough mass
            // The sides are tried in a fixed order, left, right, front, back, so left gets mass
            // first when the fluid runs short.
            if(checkLeftBlock(world)) {
                leftBlockMass = calculateFlow(leftBlockMass);
                modifyState(leftBlock, leftBlockMass);
            }

            // Check if still block to lower performance when flowing
            if(currentBlockMass <= this.minLevel) { // Do not spread currently possible as it flowed away to other blocks
                removeCurrentBlock();
                modifyWorld(world);
                return this;
            }

            if(checkRightBlock(world)) {
                rightBlockMass = calculateFlow(rightBlockMass);
                modifyState(rightBlock, rightBlockMass);
            }

            // Check if still block to lower performance when flowing
            if(currentBlockMass <= this.minLevel) { // Do not spread currently possible as it flowed away to other blocks
                removeCurrentBlock();
                modifyWorld(world);
                return this;
            }

            if(checkFrontBlock(world)) {
                frontBlockMass = calculateFlow(frontBlockMass);
                modifyState(frontBlock, frontBlockMass);
            }

            // Check if still block to lower performance when flowing
            if(currentBlockMass <= this.minLevel) { // Do not spread currently possible as it flowed away to other blocks
                removeCurrentBlock();
                modifyWorld(world);
                return this;
            }

            if(checkBackBlock(world)) {
                backBlockMass = calculateFlow(backBlockMass);
                modifyState(backBlock, backBlockMass);
            }

        }

        if(currentBlockMass <= this.minLevel) {
            removeCurrentBlock();
        }else {
            // Its result is ignored; this call keeps the simulation running while this cell's
            // level is written back.
            continueSimulation(); // stay there
            modifyState(blockProvider, currentBlockMass); // Change current fluid level accordingly
        }

        modifyWorld(world);
        return this;
    }

    /**
     * Change world after simulation.
     * Because BlockProviders were modified there now.
     * @param world
     */
    public void modifyWorld(IWorld world) {
        // Return changed blocks for update and wakeup fluid sim
        if(blockProvider.isBlockProviderChanged()) {
            // Only providers that were really changed are written to the world, which keeps
            // unchanged neighbours from waking up.
            world.changeBlockInWorldConcurrently(position, blockProvider);
        }

        Position tempPosition = null;
        // Below
        if(belowBlock != null && belowBlock.isBlockProviderChanged()) {
            tempPosition = position.getAroundSpecificBlockPosition(Direction.BOTTOM); // To avoid double calculation
            world.changeBlockInWorldConcurrently(tempPosition, belowBlock);
            // Every changed neighbour gets its own simulation so the flow goes on from there.
            world.scheduleSimulation(tempPosition, belowBlock);
        }
        // Left
        if(leftBlock != null && leftBlock.isBlockProviderChanged()) {
            tempPosition = position.getAroundSpecificBlockPosition(Direction.LEFT); // To avoid double calculation
            world.changeBlockInWorldConcurrently(tempPosition, leftBlock);
            world.scheduleSimulation(tempPosition, leftBlock);
        }
        // Right
        if(rightBlock != null && rightBlock.isBlockProviderChanged()) {
            tempPosition = position.getAroundSpecificBlockPosition(Direction.RIGHT); // To avoid double calculation
            world.changeBlockInWorldConcurrently(tempPosition, rightBlock);
            world.scheduleSimulation(tempPosition, rightBlock);
        }
        // Front
        if(frontBlock != null && frontBlock.isBlockProviderChanged()) {
            tempPosition = position.getAroundSpecificBlockPosition(Direction.FRONT); // To avoid double calculation
            world.changeBlockInWorldConcurrently(tempPosition, frontBlock);
            world.scheduleSimulation(tempPosition, frontBlock);
        }
        // Back
        if(backBlock != null && backBlock.isBlockProviderChanged()) {
            tempPosition = position.getAroundSpecificBlockPosition(Direction.BACK); // To avoid double calculation
            world.changeBlockInWorldConcurrently(tempPosition, backBlock);
            world.scheduleSimulation(tempPosition, backBlock);
        }
    }

    /**
     * Remove current block and change it to the removal block.
     * Switch of simulation
     */
    private void removeCurrentBlock() {
        // Remove current block
        blockProvider.changeBlockClass(changeToBlockId);
        // The fluid level state is dropped so the removal block keeps no leftover fluid data.
        blockProvider.removeState();
        // Its result is unused; it marks the simulation as ended for the caller, which returns
        // this.
        endSimulation();
    }

    private void modifyState(BlockProvider provider, int level) {
        switch(level) {
            case 2: provider.changeBlockClass(WaterFluidBlockLevel2.class); break;
            case 3: provider.changeBlockClass(WaterFluidBlockLevel3.class); break;
            case 4: provider.changeBlockClass(WaterFluidBlockLevel4.class); break;
            case 5: provider.changeBlockClass(WaterFluidBlockLevel5.class); break;
            default: provider.changeBlockClass(WaterFluidBlockLevel1.class); break;
        }
    }

    /**
     * The lowest level holds no mass, so the cell below keeps what it held above it: 3 onto 2
     * gives 4, onto air 3. What would pass the highest level is lost.
     */
    private void calculateBelowFlow() {
        this.belowBlockMass = Math.min(this.belowBlockMass + this.currentBlockMass - WaterFluidBlock.MIN_LEVEL, WaterFluidBlock.MAX_LEVEL);
        this.currentBlockMass = 0; // removing from that block
    }

    /**
     * Moves one unit from this cell to the neighbour, then evens out if the neighbour ended
     * higher: 3 against 1 becomes 2 and 2.
     */
    private int calculateFlow(int blockFluidMass) {
        if(this.currentBlockMass <= blockFluidMass) {
            // Nothing
            return blockFluidMass;
        }else {
            // Transfer like it equals
            blockFluidMass++;
            this.currentBlockMass--;
            // Prevent situation like 4 to 1 - it should be as 2 to 3
            if(this.currentBlockMass < blockFluidMass) {
                int diff = blockFluidMass - this.currentBlockMass;
                this.currentBlockMass += diff;
                blockFluidMass -= diff;
            }
            return blockFluidMass;
        }
    }

    private WaterFluidBlock checkBlock(BlockProvider provider, boolean checkAir) {
        IBlock block = provider.getBlock();
        // Air next to the fluid is turned into level 1 water right away, so it counts as fluid
        // with the lowest mass; the change only shows in the world if modifyWorld writes it.
        if(checkAir && block instanceof AirBlock) { // Eg to flow into air
            provider.changeBlockClass(WaterFluidBlockLevel1.class); // Level 1 - no mass
            return (WaterFluidBlock) provider.getBlock();
        }else if (!(block instanceof WaterFluidBlock)) { // Not to flow into a different block type
            return null;
        }else {
            return (WaterFluidBlock) block;
        }
    }

    public boolean checkCurrentBlock(IWorld world) {
        // The provider is read again each step because other simulations may have changed this
        // cell.
        this.blockProvider = world.getBlockAtWorldPosition(this.position);
        WaterFluidBlock block = checkBlock(this.blockProvider, false);
        if(block == null) {
            return false;
        }
        this.currentBlockMass = block.getLevel();
        return this.currentBlockMass > this.minLevel;
    }

    public boolean checkBelowBlock(IWorld world) {
        this.belowBlock = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Direction.BOTTOM));
        WaterFluidBlock block = checkBlock(this.belowBlock, true);
        if(block == null) {
            return false;
        }
        this.belowBlockMass = block.getLevel();
        // Equal levels still fall, so fluid keeps moving down onto matching fluid.
        return this.currentBlockMass >= this.belowBlockMass;
    }

    public boolean checkLeftBlock(IWorld world) {
        this.leftBlock = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Direction.LEFT));
        WaterFluidBlock block = checkBlock(this.leftBlock, true);
        if(block == null) {
            return false;
        }
        this.leftBlockMass = block.getLevel();

        // Flow goes only downhill; when the neighbour is as high or higher, that neighbour is
        // scheduled so it can flow back here.
        if(this.currentBlockMass > this.leftBlockMass) {
            return true;
        }else {
            // Schedule left block simulation as flow isnt nor performed on this block
            world.scheduleSimulation(position.getAroundSpecificBlockPosition(Direction.LEFT), leftBlock);
            return false;
        }
    }

    public boolean checkRightBlock(IWorld world) {
        this.rightBlock = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Direction.RIGHT));
        WaterFluidBlock block = checkBlock(this.rightBlock, true);
        if(block == null) {
            return false;
        }
        this.rightBlockMass = block.getLevel();

        if(this.currentBlockMass > this.rightBlockMass) {
            return true;
        }else {
            // Schedule right block simulation as flow isnt nor performed on this block
            world.scheduleSimulation(position.getAroundSpecificBlockPosition(Direction.RIGHT), rightBlock);
            return false;
        }
    }

    public boolean checkFrontBlock(IWorld world) {
        this.frontBlock = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Direction.FRONT));
        WaterFluidBlock block = checkBlock(this.frontBlock, true);
        if(block == null) {
            return false;
        }
        this.frontBlockMass = block.getLevel();
        if(this.currentBlockMass > this.frontBlockMass) {
            return true;
        }else {
            // Schedule front block simulation as flow isnt nor performed on this block
            world.scheduleSimulation(position.getAroundSpecificBlockPosition(Direction.FRONT), frontBlock);
            return false;
        }
    }

    public boolean checkBackBlock(IWorld world) {
        this.backBlock = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Direction.BACK));
        WaterFluidBlock block = checkBlock(this.backBlock, true);
        if(block == null) {
            return false;
        }
        this.backBlockMass = block.getLevel();
        if(this.currentBlockMass > this.backBlockMass) {
            return true;
        }else {
            // Schedule back block simulation as flow isnt nor performed on this block
            world.scheduleSimulation(position.getAroundSpecificBlockPosition(Direction.BACK), backBlock);
            return false;
        }
    }

    @Override
    protected void cleanSimulationData() {
        // Providers from the last step are dropped so stale neighbours are not written again.
        this.belowBlock = null;
        this.leftBlock = null;
        this.rightBlock = null;
        this.frontBlock = null;
        this.backBlock = null;
    }

}

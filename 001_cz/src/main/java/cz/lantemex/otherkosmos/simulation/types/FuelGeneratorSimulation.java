/*
 * Turns one input item into its paired output item over time, while a second slot holds fuel that
 * is used up on its own timer. addPercentage is the per-tick entry point. It stops and clears
 * progress when either slot is empty, and it starts both clocks on the first tick that has both
 * slots filled. It then calls fuelBurnCalculation and inputProcessCalculation. Each compares its
 * elapsed time with the relevant item's process-time property and restarts its own clock when that
 * time is reached, so using fuel and producing output do not have to line up.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.FuelGeneratorBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class FuelGeneratorSimulation extends TransformSimulation {
    
    /**
     * True while inputTime and fuelInsertTime hold a start for the current run; it is cleared
     * whenever either slot is empty, so the next filled tick restarts both clocks.
     */
    private boolean isSet = false;
    private long elapsedTimeInput;
    private long inputTime;
    private long fuelInsertTime;
    private long elapsedTimeFuel;

    public FuelGeneratorSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);
        this.elapsedTimeInput = 0;
        this.inputTime = 0;
        this.fuelInsertTime = 0;
        this.elapsedTimeFuel = 0;
    }

    /**
     * Uses the registered fuel generator block, a fixed position (1, 1, 1) and two slots, which
     * are the two slots addPercentage reads.
     */
    public FuelGeneratorSimulation() {
        super(BlockAndItemRegister.getInstance().getBlockByClass(FuelGeneratorBlock.class), new Position(1, 1, 1), 2);
    }

    @Override
    public boolean addPercentage(long cloneRunningTime) {
        // Slot 0 is the input and slot 1 the fuel, so this simulation needs at least two crafting
        // slots.
        ItemStack slot = getCraftingSlots().get(0);
        ItemStack fuelSlot = getCraftingSlots().get(1);

        if (slot.isEmpty() || fuelSlot.isEmpty()) {
            percentageComplete = 0;
            isSet = false;
            return false;
        }

        if (slot.isEmpty() && fuelSlot.isEmpty()) {
            percentageComplete = 0;
            if (slot.isEmpty())
                percentageComplete = 0;
            return true;
        }

        resetTime();
        if (!isSet) {
            fuelInsertTime = cloneRunningTime;
            inputTime = cloneRunningTime;
            isSet = true;
        }
        // Both elapsed values are computed here, before either calculation runs, so each
        // calculation sees the time for this tick.
        elapsedTimeInput = cloneRunningTime - inputTime;
        elapsedTimeFuel = cloneRunningTime - fuelInsertTime;

        var pairedItem = (ItemInterface) slot.getItem()
                .getProperty(BlockAndItemRegister.PROPERTY_CELL_PAIR);

        // Fuel burns before the paired item is checked, so a fuel item can be used up on a tick
        // that then returns false.
        fuelBurnCalculation(cloneRunningTime);

        // An input with no PROPERTY_CELL_PAIR value cannot be converted, and the method reports
        // false.
        if (pairedItem != null) {

            if (inputProcessCalculation(cloneRunningTime)) {
                slot.take(1);
                getCraftedItemSlot().add(pairedItem, 1);
                percentageComplete = 0;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void modifyTextureState(IWorld world, boolean state) {
    }

    @Override
    public void worldCalculation(IWorld world) {

    }

    @Override
    protected void cleanSimulationData() {

    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {
    }

    /**
     * When the fuel clock reaches the fuel's process time, one fuel item is taken and the clock
     * restarts from now; for example, with a burn time of 5000 and an insert at 0, one item goes
     * at the first tick where elapsed is at least 5000.
     */
    public void fuelBurnCalculation(long cloneRunningTime) {
        ItemStack fuel = getCraftingSlots().get(1);
        double burnTime = fuel.getItem().getDoubleProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME);
        if (elapsedTimeFuel >= burnTime) {
            fuel.take(1);
            fuelInsertTime = cloneRunningTime;
        }

    }

    /**
     * Compares the process time directly with elapsed time but passes it divided by 1000 to
     * percentageCalculation; for example, with a process time of 3000 from start 10000, tick 12000
     * reports 3.0 and returns false, and tick 13000 returns true and sets inputTime to 13000.
     */
    public boolean inputProcessCalculation(long cloneRunningTime) {
        var processTime = getCraftingSlots().get(0).getItem()
                .getDoubleProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME);
        if (elapsedTimeInput >= processTime) {
            inputTime = cloneRunningTime;
            return true;
        } else {
            percentageCalculation(processTime / 1000);
            return false;
        }
    }

    /**
     * Reuses the simulation registered at the position if it has this type; otherwise the block
     * creates one, and the cast expects that to be this type.
     */
    public static FuelGeneratorSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof FuelGeneratorSimulation) {
            return (FuelGeneratorSimulation) simulation;
        } else {
            return (FuelGeneratorSimulation) block.createSimulation(position);
        }
    }

}

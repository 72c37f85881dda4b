/*
 * Transform simulation for an electrical furnace, where slot 0 holds the input and slot 1 holds
 * the fuel items that give heat and process time. Each addPercentage call takes the running time
 * of the clone and measures how long the current fuel item and the current input have been in. It
 * swaps a spent fuel item for an empty cell in the waste slot. Once the fuel's heat exceeds the
 * input's combustion temperature, it moves one paired output into the crafted slot each time the
 * melt time passes. The two start marks and isSet carry this progress from one call to the next.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.CombustibleBaseBlockWrapper;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.items.Energy;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class ElectricalFurnaceSimulation extends TransformSimulation {
    /**
     * Both elapsed values are recomputed on each call from the current running time and the start
     * marks below.
     */
    private long elapsedTimeBattery = 0;
    private long elapsedTimeMelt = 0;


    /**
     * Start marks for the current fuel item and the current input. Both are set together while
     * isSet is false, and each is then restarted on its own when its item is used up.
     */
    private long batteryInsertTime = 0;
    private long inputTime = 0;
    private boolean isSet = false;

    public ElectricalFurnaceSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);
    }
    @Override
    public boolean addPercentage(long cloneRunningTime) {
        ItemStack slot = getCraftingSlots().get(0);
        final ItemStack fuelSlot = getCraftingSlots().get(1);

        // If either slot is empty, progress is reset and isSet is cleared, so the next filled pair
        // starts timing from scratch.
        if (slot.isEmpty() || fuelSlot.isEmpty()) {
            percentageComplete = 0;
            isSet = false;
        }

        if (!fuelSlot.isEmpty()) {
            textureState = true;
            if(!slot.isEmpty()) {
                resetTime();
                if(!isSet) {
                    batteryInsertTime = cloneRunningTime;
                    inputTime = cloneRunningTime;
                    isSet = true;
                }
                // Example: a fuel mark of 2000 and a running time of 5500 give elapsedTimeBattery
                // 3500.
                elapsedTimeBattery = cloneRunningTime - batteryInsertTime;
                elapsedTimeMelt = cloneRunningTime - inputTime;
                ItemInterface pairedItem = getInputWrapped().getPairedItem();
                // Fuel is used up with time even when the input cannot combust in this call.
                batteryDeplationCalculation(cloneRunningTime);
                // When the heat is not enough, or the input has no paired item, the call returns
                // false; this is the only path that does.
                if (isCombustible(getInputWrapped().getCombustionTemperature()) && pairedItem != null) {
                    if (inputMeltCalculation(cloneRunningTime)) {
                        slot.take(1);
                        getCraftedItemSlot().add(pairedItem, 1);
                        percentageComplete = 0;
                    }
                    return true;
                }
                else return false;
            }
        } else  {
            textureState = false;
        }

        // Reached when there is no fuel or no input, so progress is zeroed.
        percentageComplete = 0;
        if(slot.isEmpty()) {
            percentageComplete = 0;
        }
        return true;
    }


    @Override
    public void modifyTextureState(final IWorld world, boolean state) {

    }

    @Override
    public void worldCalculation(final IWorld world) {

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
     * Reuses the furnace simulation already registered at the position, or else asks the behaviour
     * to create one; the cast throws ClassCastException if the new simulation is not a furnace
     * simulation.
     */
    public static ElectricalFurnaceSimulation getOrCreate(final IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation instanceof ElectricalFurnaceSimulation) {
            return (ElectricalFurnaceSimulation) simulation;
        } else return (ElectricalFurnaceSimulation) block.createSimulation(position);
    }

    /**
     * Wraps the block made from slot 0's item so its combustion temperature, burning speed and
     * paired item can be read.
     */
    public CombustibleBaseBlockWrapper getInputWrapped() {
        return getBlockWrapped(getItemAsBlockFromSlot(0), CombustibleBaseBlockWrapper::new, CombustibleBaseBlockWrapper.class);
    }

    /**
     * Once the fuel item has been in for its process time, one item is taken, an empty cell goes
     * to the waste slot, and the fuel mark restarts at the current time. Example: a process time
     * of 3000 with 3500 elapsed uses up one item.
     */
    public void batteryDeplationCalculation(long cloneRunningTime) {
        final ItemStack fuel = getCraftingSlots().get(1);
        final double burnTime = fuel.getItem().getDoubleProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME);
        if (elapsedTimeBattery >= burnTime) {
            fuel.take(1);
            getCraftedWasteItemSlot().add(BlockAndItemRegister.getInstance().findItem(Energy.EmptyCell.class), 1);
            batteryInsertTime = cloneRunningTime;
        }
    }
    /**
     * Heat is the item's per-item value times the stack size, scaled by jouleToCelsiusHU, and must
     * strictly exceed the temperature. Example: 4 items at 500000 give 2000000, times 0.0005 is
     * 1000, which passes for 900 but not for 1000.
     */
    public boolean isCombustible(double temperature) {
        final ItemStack fuel = getCraftingSlots().get(1);
        double heat = fuel.getItem().getDoubleProperty(BlockAndItemRegister.PROPERTY_HEAT_J_BATTERY);
        heat = calculateHeat(fuel.getStackSize(), heat);
        if (jouleToCelsiusHU(heat) > temperature)
            return true;

        return false;
    }
    public double calculateHeat(int stackSize, double heat) {
        return stackSize * heat;
    }
    public double jouleToCelsiusHU(double joule) {

        return joule * 0.0005;
    }

    /**
     * True once the elapsed melt time reaches the burning speed times 1000, which also restarts
     * the input mark; otherwise progress is updated from the melt time. Example: a burning speed
     * of 2.5 needs an elapsedTimeMelt of 2500.
     */
    public boolean inputMeltCalculation(long cloneRunningTime) {
        final double meltTime = getInputWrapped().getBurningSpeed();
        if(elapsedTimeMelt >= (meltTime*1000)) {
            inputTime = cloneRunningTime;
            return true;
        }
        percentageCalculation(meltTime);
        return false;
    }
}

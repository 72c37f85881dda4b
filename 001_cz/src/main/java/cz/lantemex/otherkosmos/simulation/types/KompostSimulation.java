/*
 * Turns each item in a single input slot into the item stored under its PROPERTY_PAIR value, one
 * at a time, once that item's process time has passed. addPercentage is the per-tick entry point:
 * it clears progress and the clock when the slot is empty, reads the pair, and relies on
 * inputProcessCalculation to compare elapsed time with the process time and to restart the clock
 * after each output.
 */
package cz.lantemex.otherkosmos.simulation.types;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.KompostBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

public class KompostSimulation extends TransformSimulation {

    /**
     * True while inputTime holds a start for the current run; cleared when the slot is empty.
     */
    private boolean isSet = false;
    private long elapsedTimeInput;
    private long inputTime;

    public KompostSimulation(IBlock blockId, Position position, int numberOfSlots) {
        super(blockId, position, numberOfSlots);
        this.elapsedTimeInput = 0;
        this.inputTime = 0;
    }

    /**
     * Uses the registered compost block, a fixed position (1, 1, 1) and one slot, the only slot
     * addPercentage reads.
     */
    public KompostSimulation() {
        super(BlockAndItemRegister.getInstance().getBlockByClass(KompostBlock.class), new Position(1, 1, 1), 1);
    }

    @Override
    public boolean addPercentage(long cloneRunningTime) {
        ItemStack slot = getCraftingSlots().get(0);

        if (slot.isEmpty()) {
            percentageComplete = 0;
            isSet = false;
            return false;
        }

        if (slot.isEmpty()) {
            percentageComplete = 0;
            if (slot.isEmpty())
                percentageComplete = 0;
            return true;
        }

        // The input clock is set when an item is present after the slot was empty, and is then
        // reset by inputProcessCalculation after each output.
        resetTime();
        if (!isSet) {
            inputTime = cloneRunningTime;
            isSet = true;
        }
        elapsedTimeInput = cloneRunningTime - inputTime;

        var pairedItem = (ItemInterface) slot.getItem()
                .getProperty(BlockAndItemRegister.PROPERTY_PAIR);

        // An item with no PROPERTY_PAIR value cannot be composted: false is returned, and the
        // clock keeps running from its start.
        if (pairedItem != null) {

            if (inputProcessCalculation(cloneRunningTime)) {
                // One item is consumed per output, so a stack of 3 needs three full process times.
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
     * The process time is compared directly with elapsed time but divided by 1000 for the
     * percentage; for example, with a process time of 10000 from start 0, tick 6000 reports 10.0,
     * and tick 10000 returns true and restarts the clock at 10000.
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
    public static KompostSimulation getOrCreate(IWorld world, IBehaviour block, Position position) {
        ISimulation simulation = world.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof KompostSimulation) {
            return (KompostSimulation) simulation;
        } else {
            return (KompostSimulation) block.createSimulation(position);
        }
    }

}

/*
 * Tracks the timing of one blast furnace between ticks: a fuel clock and a metal clock, both
 * measured against the running time passed in, plus the progress percentage shown on the bars.
 * Callers run initializeIfNeeded, then updateElapsedTime, then the fuel and melt updates, because
 * both updates read the elapsed values computed just before them.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.actionHelper;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;

import java.util.Optional;

class FurnaceState {
    long fuelInsertTime = 0;
    long metalInputTime = 0;
    /**
     * Package-visible so the action can clear it when an input slot empties; the next
     * initializeIfNeeded then restarts both clocks and the progress.
     */
    boolean isSet = false;
    private long elapsedTimeFuel = 0;
    private long elapsedTimeMelt = 0;
    private double percentageProgress = 0;

    public FurnaceState() {}

    public void initializeIfNeeded(long cloneRunningTime) {
        // Runs on first use and again after the action cleared isSet because an input was empty,
        // so the progress starts over with the clocks.
        if (!isSet) {
            this.fuelInsertTime = cloneRunningTime;
            this.metalInputTime = cloneRunningTime;
            this.percentageProgress = 0;
            this.isSet = true;
        }
    }

    public void updateElapsedTime(long cloneRunningTime) {
        this.elapsedTimeFuel = cloneRunningTime - this.fuelInsertTime;
        this.elapsedTimeMelt = cloneRunningTime - this.metalInputTime;
    }

    public void updateFuelBurnCalculation(long cloneRunningTime, ItemStack fuelStack) {
        double burnTime = fuelStack.getItem().getDoubleProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME);
        // The fuel's process time is compared with the elapsed clock difference as it is, with no
        // scaling; once reached, one fuel item is used and the fuel clock restarts.
        if (this.elapsedTimeFuel >= burnTime) {
            fuelStack.take(1);
            this.fuelInsertTime = cloneRunningTime;
        }
    }

    public boolean updateMeltCalculation(long cloneRunningTime, ItemStack msMetalSlot, ItemStack msMetalSlot2) {
        // A metal without a process time property counts as 5.0 seconds.
        Double meltTime = Optional.ofNullable(msMetalSlot.getItem().getDoubleProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME)).orElse(5.0);
        Double meltTime2 = Optional.ofNullable(msMetalSlot2.getItem().getDoubleProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME)).orElse(5.0);

        Double maxMeltTime = Double.max(meltTime, meltTime2);
        // The slower metal sets the pace, scaled by 1000: ingots of 5.0 and 8.0 seconds finish
        // once 8000 units of running time have passed, and a finished melt adds no progress.
        if (this.elapsedTimeMelt >= (maxMeltTime * 1000)) {
            this.metalInputTime = cloneRunningTime;
            return true;
        }

        percentageCalculation(maxMeltTime);

        return false;
    }

    public void percentageCalculation(double argSeconds) {
        double checkTime = (double) TransformSimulation.CHECK_TIME / 1000;
        // Each call adds one check interval as a share of the melt time, e.g. a CHECK_TIME of 500
        // and 5.0 seconds add 0.5 / 5.0 * 100 = 10, so the bar follows time only when calls come
        // once per interval.
        double arg = (checkTime / argSeconds) * 100;
        this.percentageProgress += arg;
    }

    public double getPercentageProgress() {
        return percentageProgress;
    }

    public void resetPercentage() {
        this.percentageProgress = 0;
    }
}

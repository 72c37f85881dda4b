/*
 * Counts passes for a stepped simulation. Waking and sleeping are allowed every time, and removal
 * is asked for once nextStep has been called as many times as the pass limit. It also copies its
 * fixed wait time into a timed simulation's sleep time.
 */
package cz.lantemex.otherkosmos.simulation.timescheduler;

import cz.lantemex.otherkosmos.simulation.interfaces.ITimeScheduler;
import cz.lantemex.otherkosmos.simulation.interfaces.ITimedSimulation;

public class TimeStepScheduler implements ITimeScheduler {
    private int maxPasses;
    private int currentPass;
    private long waitTime;

    /**
     * Defaults to one pass and a wait of 1000.
     */
    public TimeStepScheduler() {
        this(1, 1000);
    }

    public TimeStepScheduler(int cycles) {
        this(cycles, 1000);
    }

    public TimeStepScheduler(int numberOfPasses, long waitTime) {
        this.maxPasses = numberOfPasses;
        this.waitTime = waitTime;
        this.currentPass = 0;
    }


    @Override
    public boolean shouldAwake(long totalRunningTime, long sleepingTime) {
        return true;
    }

    @Override
    public boolean shouldSleep(long totalRunningTime, long sleepingTime) {
        return true;
    }

    @Override
    public boolean shouldRemove() {
        // With maxPasses 3, removal is asked for after the third nextStep; with zero or a negative
        // limit it is asked for at once.
        return currentPass >= maxPasses;
    }

    public void nextStep(){
        currentPass++;
    }

    /**
     * Gives the simulation the same wait on every call, so each step sleeps equally long.
     */
    public void updateTimeToSleep(ITimedSimulation simulation) {
        simulation.setTimeToSleep(waitTime);
    }
}

package cz.lantemex.otherkosmos.simulation.interfaces;

import cz.lantemex.otherkosmos.map.IWorld;

/**
 * For every {@link ISimulation} which is not supposed to run continuously in one endless loop
 */
public interface ITimedSimulation extends ISimulation {
    void onWakeup(final IWorld world);

    void onSleeping(final IWorld world);

    void onSleep(final IWorld world);

    long getMaximalLifeTime();

    void setWakeUpTime(final long wakeUpTime);

    long getWakeUpTime();

    void setTimeToSleep(final long timeToSleep);

    long getTimeToSleep();

    /**
     * Returns the simulation itself so the call can be chained.
     */
    ITimedSimulation applyScheduler();

    boolean isSleeping();
}

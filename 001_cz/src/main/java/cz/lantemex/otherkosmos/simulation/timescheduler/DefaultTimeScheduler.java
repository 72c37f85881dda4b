/*
 * Scheduler that agrees to wake and to sleep every time, ignores both time arguments, and never
 * asks for removal, so it never ends a simulation by its own choice.
 */
package cz.lantemex.otherkosmos.simulation.timescheduler;

import cz.lantemex.otherkosmos.simulation.interfaces.ITimeScheduler;

public class DefaultTimeScheduler implements ITimeScheduler {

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
        return false;
    }
}

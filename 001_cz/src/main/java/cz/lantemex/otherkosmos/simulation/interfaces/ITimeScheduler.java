/*
 * Decides, from the running and sleeping times, whether a timed simulation wakes, sleeps or is
 * removed.
 */
package cz.lantemex.otherkosmos.simulation.interfaces;

public interface ITimeScheduler {

    boolean shouldRemove();

    boolean shouldAwake(long totalRunningTime, long sleepingTime);

    boolean shouldSleep(long totalRunningTime, long sleepingTime);
}

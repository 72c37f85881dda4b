/*
 * Contract for a simulation that the world updates with the total running time and that answers
 * with a result. Hooks fire on continue and on removal, and a priority tells how often the
 * simulation is to be updated at least.
 */
package cz.lantemex.otherkosmos.simulation.interfaces;

import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public interface ISimulation {

    ISimulationResult update(final IWorld world, final long totalRunningTime);

    void onContinue(final IWorld world);

    void onRemove(final IWorld world);

    void clean();

    long totalRunningTime();

    int hashCode();

    boolean equals(final Object object);

    ISimulation.Priority priority();

    Position getPosition();

    enum Priority {

        /**
         * Each priority holds a period in milliseconds, running from 50 for HIGH to 250 for LOW,
         * so a higher priority has a shorter period.
         */
        HIGH(50),
        MEDIUM(100),
        NORMAL(150),
        LOW(250);

        private long minimalUpdateFrequencyMillis;

        Priority(long time) {
            this.minimalUpdateFrequencyMillis = time;
        }

        public long minimalUpdateFreq() {
            return minimalUpdateFrequencyMillis;
        }
    }
}

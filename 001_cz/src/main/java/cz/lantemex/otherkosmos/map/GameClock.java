/*
 * Runs on its own thread and advances game time by one minute every 500 ms unless paused. Minutes
 * roll into hours and hours into days, and all listeners are notified after each minute. Sun and
 * shadow light levels come from 24-entry per-hour tables. They are recalculated only on an hour
 * change and only when dayCycle is true.
 */
package cz.lantemex.otherkosmos.map;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import lombok.Getter;
import lombok.extern.log4j.Log4j2;

@Log4j2
public class GameClock extends Thread {

    @Getter
    private int hour = 12;
    @Getter
    private int minute = 0;
    @Getter
    private int day = 1;
    @Getter
    private int sunLightLevel = 15;
    @Getter
    private int shadowLightLevel = 3;
    /**
     * Indexed by hour 0-23; for example hour 11 gives sun 15 and shadow 3.
     */
    private int[] sunLightLevels = new int[]{2, 2, 2, 2, 2, 4, 6, 8, 10, 12, 14, 15, 15, 15, 15, 15, 15, 14, 12, 10, 8, 6, 4, 2};
    private int[] shadowLightLevels = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 3, 3, 3, 3, 3, 3, 2, 2, 2, 1, 1, 1, 1};

    /**
     * While false, the light levels keep their starting values of 15 and 3.
     */
    private boolean dayCycle = false;
    @Getter
    private boolean paused = false;

    /**
     * The copy-on-write list lets listeners be added or removed from other threads while
     * notifyListeners iterates.
     */
    private List<GameClockListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void run() {

        // sleep clears the interrupt flag when it throws, so the catch sets it again to end this
        // loop.
        while (!Thread.currentThread().isInterrupted()) {
            log.debug("HOUR: {}, sunLightLevel: {}, shadowLightLevel: {}", hour, sunLightLevel, shadowLightLevel);
            try {
                // 500 ms of real time is one game minute, so a game hour lasts 30 s and a game day
                // 12 minutes.
                Thread.sleep(500);

                // While paused, the thread still wakes and logs every 500 ms but does not advance
                // time or notify listeners.
                if (paused) {
                    continue;
                }
                minute++;
                if (minute>=60) {
                    minute = 0;
                    hour++;
                    // hour is wrapped before recalculateLightLevel, so the table index stays
                    // within 0-23.
                    if (hour>=24) {
                        hour = 0;
                        day++;
                    }
                    if (dayCycle) {
                        recalculateLightLevel();
                    }
                }
                // Called on the clock thread once per game minute.
                notifyListeners();
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt(); // Obnovení přerušení
            }
        }
    }

    private void recalculateLightLevel() {
        sunLightLevel = sunLightLevels[hour];
        shadowLightLevel = shadowLightLevels[hour];
    }

    public void togglePause() {
        paused = !paused;
        // Listeners are notified on the calling thread, not on the clock thread.
        notifyListeners();
    }

    private void notifyListeners() {
        for (var l : listeners) {
            l.timeChanged(this);
        }
    }

    /**
     * Duplicates are allowed, so a listener added twice is notified twice; remove deletes only one
     * occurrence.
     */
    public boolean addGameClockListener(GameClockListener l) {
        return listeners.add(l);
    }

    public boolean removeGameClockListener(GameClockListener l) {
        return listeners.remove(l);
    }

    public static interface GameClockListener {
        public void timeChanged(GameClock clock);
    }
}

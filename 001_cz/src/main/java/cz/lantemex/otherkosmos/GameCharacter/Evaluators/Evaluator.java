/*
 * Base for timed checks that callers drive by calling evaluate() repeatedly. While condition()
 * holds, time builds toward onCompletion(); a failing check calls onFail() and restarts the
 * window.
 */
package cz.lantemex.otherkosmos.GameCharacter.Evaluators;

import lombok.Getter;

public abstract class Evaluator {

    @Getter
    private double duration;
    private double startTime;
    private double elapsedTime = 0;

    public Evaluator(double duration, double startTime) {
        this.duration = duration;
        this.startTime = startTime;
    }

    public abstract boolean condition();

    /**
     * Each passing call adds its argument to elapsedTime and compares the total with
     * startTime+duration. With startTime 0, duration 5 and each call passing 1, the fifth call
     * completes, and reset moves the next threshold to 6.
     */
    public void evaluate(double currentTime) {

            if (condition()) {
                elapsedTime += currentTime;
                if (elapsedTime >= startTime+duration) {
                    onCompletion();
                    reset(currentTime);
                }
            } else {
                onFail();
                startTime = currentTime;
                reset(currentTime);
            }
        }

        public void reset (double currentTime){
            elapsedTime = 0;
            startTime = currentTime;
        }

        public void onFail () {

        }

        public void onCompletion () {
        }

    }

package cz.lantemex.otherkosmos.physics;

/**
 * Auxiliary class that is used in input handling
 * It is basically a variable to hold the state of a specific input
 */
public class InputState {

    /**
     * Holds the state
     * PRESSED and RELEASED stand for states across multiple frames
     * JUST_PRESSED and JUST_RELEASED stand for state in just one frame
     */
    public enum KeyState{
        /**
         * Each frame an input goes JUST_PRESSED then PRESSED, or JUST_RELEASED then RELEASED;
         * update performs the second step.
         */
        JUST_PRESSED, PRESSED, JUST_RELEASED, RELEASED;
    }

    private KeyState state;
    private float duration;

    /**
     * Default constructor
     */
    public InputState(){
        state = KeyState.RELEASED;
        duration = 0.f;
    }

    /**
     * Constructor
     * @param state Initial state of the input
     * @param duration Initial duration of the state
     */
    public InputState(KeyState state, float duration){
        this.state = state;
        this.duration = duration;
    }

    public KeyState getState() {
        return state;
    }

    public void setState(KeyState state) {
        this.state = state;
    }

    /**
     * Pressing restarts the held time at zero; releasing keeps it so it can still be read in the
     * release frame.
     */
    public void setJustPressed() {
        state = KeyState.JUST_PRESSED;
        duration = 0.f;
    }

    public void setPressed() {
        state = KeyState.PRESSED;
    }

    public void setJustReleased() {
        state = KeyState.JUST_RELEASED;
    }

    public void setReleased() {
        state = KeyState.RELEASED;
    }

    /**
     * Duration is reported only while held or in the release frame, and is 0 otherwise, including
     * in the press frame itself.
     */
    public float getDuration() {
        if (state == KeyState.PRESSED || state == KeyState.JUST_RELEASED){
            return duration;
        }
        else{
            return 0.f;
        }
    }

    public void incrementDuration(float delta){
        duration += delta;
    }
}

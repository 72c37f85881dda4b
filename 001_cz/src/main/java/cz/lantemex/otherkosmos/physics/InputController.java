/*
 * Turns libGDX input events into per-frame key and mouse-button states that game code can poll
 * through static methods. The event callbacks mark a key or button JUST_PRESSED or JUST_RELEASED,
 * record the last code and the pointer position, and set the scroll and movement flags. Once a
 * frame's queries are done, update advances each JUST_ state to its lasting form, adds the frame
 * time to held inputs and clears the one-frame values. All state lives in static fields, so every
 * instance and caller shares it.
 */
package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.IntMap;

import cz.lantemex.otherkosmos.screen.GameScreen;

/**
 * Central class handling hardware inputs
 * Additionally it provides easier access to the input state
 */
public class InputController implements InputProcessor {

    /**
     * These are initial capacities for the two IntMaps, not upper limits; the maps grow if more
     * codes arrive.
     */
    private final static int NUMBER_OF_KEYS = 256;
    private final static int NUMBER_OF_BUTTONS = 5;

    private final static IntMap<InputState> keyStates = new IntMap
            <InputState>(NUMBER_OF_KEYS);
    private final static IntMap<InputState> buttonStates = new IntMap
            <InputState>(NUMBER_OF_BUTTONS);

    /**
     * lastClickedButton starts at 0, the value of Buttons.LEFT, until the first update sets it to
     * -1; for all three fields, -1 means nothing happened this frame.
     */
    private static int lastKeyPressed = -1, lastKeyReleased = -1, lastClickedButton;
    /**
     * This stays null until an InputController is constructed, and the touch and move handlers
     * write into it, so construction must come before any events are delivered.
     */
    private static Vector2 mousePosition;
    private static boolean mouseMoving;
    private static ScrollDirection scrolling;

    public enum ScrollDirection {UP, DOWN, IDLE}

    /**
     * Default constructor
     *
     */
    public InputController() {
        mouseMoving = false;
        mousePosition = new Vector2();
        scrolling = ScrollDirection.IDLE;
    }

    /**
     * Updates the state of all keys/buttons every frame
     *
     * @param delta Time elapsed since the last frame
     */
    public static void update(float delta){
        // The JUST_ states and the last-code fields hold for one frame only, so update must run
        // after the frame's queries; running it earlier would turn JUST_PRESSED into PRESSED
        // before anyone could see it.
        lastKeyPressed = lastKeyReleased = -1;

        // Only inputs that have had an event are in the map; a press and a release within one
        // frame leave just JUST_RELEASED.
        for (IntMap.Entry<InputState> key : keyStates.entries()){
            InputState state = key.value;

            switch (state.getState()){
                case JUST_PRESSED:
                    state.setPressed();
                    break;
                case JUST_RELEASED:
                    state.setReleased();
                    break;
                // Time accrues only from the second update after a press, because setJustPressed
                // resets duration to 0 and the JUST_PRESSED branch adds nothing; with delta 0.016,
                // after three updates getDuration returns 0.032.
                case PRESSED:
                    state.setPressed();
                    state.incrementDuration(delta);
                    break;
                case RELEASED:
                    state.setReleased();
                    break;
            }
        }

        for (IntMap.Entry<InputState> button : buttonStates.entries()){
            InputState state = button.value;

            switch (state.getState()){
                case JUST_PRESSED:
                    state.setPressed();
                    break;
                case JUST_RELEASED:
                    state.setReleased();
                    break;
                case PRESSED:
                    state.setPressed();
                    state.incrementDuration(delta);
                    break;
                case RELEASED:
                    state.setReleased();
                    break;
            }
        }

        // The movement and scroll flags describe only the events since the previous update, so
        // they are cleared here rather than in the handlers.
        mouseMoving = false;
        scrolling = ScrollDirection.IDLE;
        lastClickedButton = -1;
    }

    /**
     * KEYBOARD INPUT
     * @param keycode Code of the key
     * @return Whether the key has been just pressed
     */
    public static boolean isKeyJustPressed(int keycode){
        // An unseen key falls back to a fresh RELEASED state with zero duration, so queries return
        // false or 0 and do not add the key to the map.
        InputState state = keyStates.get(keycode, new InputState());
        return state.getState() == InputState.KeyState.JUST_PRESSED;
    }

    public static boolean isKeyJustReleased(int keycode){
        InputState state = keyStates.get(keycode, new InputState());
        return state.getState() == InputState.KeyState.JUST_RELEASED;
    }

    public static boolean isKeyPressed(int keycode){
        InputState state = keyStates.get(keycode, new InputState());
        return state.getState() == InputState.KeyState.PRESSED;
    }

    /**
     * Returns the time held while the key is PRESSED or on its JUST_RELEASED frame, and 0 in the
     * other states, as InputState.getDuration decides.
     */
    public float getKeyDuration(int keycode){
        InputState state = keyStates.get(keycode, new InputState());
        return state.getDuration();
    }

    /**
     * Only left, right and middle count; back and forward presses do not make this true.
     */
    public static boolean isMouseButtonClicked(){
        return isMouseButtonJustPressed(Buttons.LEFT) || isMouseButtonJustPressed(Buttons.RIGHT) || isMouseButtonJustPressed(Buttons.MIDDLE);
    }

    public static int getLastKeyPressed(){
        return lastKeyPressed;
    }

    public static int getLastKeyReleased(){
        return lastKeyReleased;
    }

    public static int getLastMouseButtonClicked(){
        return lastClickedButton;
    }

    public static float getMouseButtonDuration(int buttoncode){
        InputState state = buttonStates.get(buttoncode, new InputState());
        return state.getDuration();
    }

    public static boolean isMouseButtonJustReleased(int buttoncode){
        InputState state = buttonStates.get(buttoncode, new InputState());
        return state.getState() == InputState.KeyState.JUST_RELEASED;
    }

    public static boolean isMouseButtonPressed(int buttoncode){
        InputState state = buttonStates.get(buttoncode, new InputState());
        return state.getState() == InputState.KeyState.PRESSED;
    }

    public static boolean isMouseButtonJustPressed(int buttoncode){
        InputState state = buttonStates.get(buttoncode, new InputState());
        return state.getState() ==  InputState.KeyState.JUST_PRESSED;
    }

    /**
     * Same test as isMouseButtonJustReleased: true only on the frame the button was let go.
     */
    public static boolean isMouseButtonUp(int buttoncode){
        InputState state = buttonStates.get(buttoncode, new InputState());
        return state.getState() == InputState.KeyState.JUST_RELEASED;
    }

    public static boolean isMouseMoving(){
        return mouseMoving;
    }

    public static String getMouseButtonName(int buttonCode){
        String name;
        switch (buttonCode) {
            case Buttons.LEFT:
                name = "Left Button";
                break;
            case Buttons.RIGHT:
                name = "Right Button";
                break;
            case Buttons.MIDDLE:
                name = "Middle Button";
                break;
            case Buttons.BACK:
                name = "Back Button";
                break;
            case Buttons.FORWARD:
                name = "Forward Button";
                break;
            default:
                // Codes outside the five known buttons keep their number, e.g. 7 gives "Unknown
                // Button (7)".
                name = "Unknown Button (" + buttonCode + ")";
        }

        return name;
    }

    public static boolean isScrolling(){
        return scrolling != ScrollDirection.IDLE;
    }

    public static ScrollDirection getScrollingDir(){
        return scrolling;
    }

    /**
     * Returns the shared vector itself, which later pointer events overwrite; copy it to keep a
     * fixed position.
     */
    public static final Vector2 getMousePosition() {
        return mousePosition;
    }

    @Override
    public boolean keyDown(int keycode) {
        Stage stage = GameScreen.getGameStage();

        // While a TextField holds keyboard focus, keys are left to the text field and no game
        // state changes, so typing does not trigger game controls.
        if (stage != null && stage.getKeyboardFocus() instanceof TextField){
            return false;
        }

        lastKeyPressed = keycode;

        // The state object is created on first use and reused afterwards, so a key's entry stays
        // in the map from then on.
        InputState state = keyStates.get(keycode);

        if (state == null){
            state = new InputState();
            keyStates.put(keycode, state);
        }

        state.setJustPressed();

        // Returning false marks the event as unhandled, so processors chained after this one still
        // receive it.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        Stage stage = GameScreen.getGameStage();

        if (stage != null && stage.getKeyboardFocus() instanceof TextField){
            return false;
        }

        lastKeyReleased = keycode;

        InputState state = keyStates.get(keycode);

        if (state == null) {
            state = new InputState();
            keyStates.put(keycode, state);
        }

        state.setJustReleased();

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The pointer index is not used; entries are keyed by button code alone.
        lastClickedButton = button;

        InputState state = buttonStates.get(button);

        if (state == null){
            state = new InputState();
            buttonStates.put(button, state);
        }

        state.setJustPressed();

        mousePosition.set(screenX, screenY);

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // touchUp leaves lastClickedButton unchanged, so that field records presses only.
        InputState state = buttonStates.get(button);

        if (state == null){
            state = new InputState();
            buttonStates.put(button, state);
        }

        state.setJustReleased();

        mousePosition.set(screenX, screenY);

        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // The flag stays true until the next update, however many moves arrive in between.
        mouseMoving = true;
        mousePosition.set(screenX, screenY);
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // Only the vertical amount counts: positive gives DOWN, negative UP, zero IDLE; e.g.
        // amountY = 1 sets DOWN until update resets it.
        scrolling = amountY > 0? ScrollDirection.DOWN : amountY < 0? ScrollDirection.UP : ScrollDirection.IDLE;
        return false;
    }

}

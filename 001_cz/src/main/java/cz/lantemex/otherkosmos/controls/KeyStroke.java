/*
 * An input chord of keyboard keys and mouse buttons with a trigger Type, checked against
 * InputController state. isPressed is true only while every member is held. isExecuted fires on
 * every call while the chord is held for HOLD, once per hold for PRESS, and when any member is
 * just released for RELEASE. The no-argument constructor leaves the type and both lists null,
 * while the other constructors start with empty lists.
 */
package cz.lantemex.otherkosmos.controls;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.physics.InputController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class KeyStroke implements Serializable {

    private Type type;
    private List<Integer> keys;
    private List<Integer> mouseButtons;

    /**
     * Příznak dříve provedeného stisku.
     * Důležitý pro provedení ve správném okamžiku a předešlé chybám ve stisku.
     */
    private transient boolean pressLock = false;

    public KeyStroke() {}

    public KeyStroke(Type type) {
        this.type = type;
        keys = new ArrayList<>();
        mouseButtons = new ArrayList<>();
    }

    /**
     * The returned stroke's key list is immutable (List.of), so the setBindingKeys adders throw on
     * it, and null keys are rejected.
     */
    public static KeyStroke getKeys(Type type, Integer ...keys) {
        KeyStroke keyStroke = new KeyStroke(type);
        keyStroke.keys = List.of(keys);
        return keyStroke;
    }

    public static KeyStroke getMouseAndKeys(Type type, Integer mouseButton, Integer ...keys) {
        KeyStroke keyStroke = new KeyStroke(type);
        keyStroke.keys = List.of(keys);
        keyStroke.mouseButtons = List.of(mouseButton);
        return keyStroke;
    }


    /**
     * Counts keys and mouse buttons together; for example, Ctrl+S gives 2, and a mouse button plus
     * Shift also gives 2.
     */
    public int getBindsCount() {
        return keys.size() + mouseButtons.size();
    }

    public List<Integer> getKeys() {
        ArrayList<Integer> combinedList = new ArrayList<>(keys);
        combinedList.addAll(mouseButtons);
        return combinedList;
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public void setKeys(List<Integer> keys) {
        this.keys = keys;
    }

    public void setKeys(KeyStroke keyStroke) {
        // Copies the other keystroke's keys and mouse buttons into their own lists.
        this.keys = new ArrayList<>(keyStroke.keys);
        this.mouseButtons = new ArrayList<>(keyStroke.mouseButtons);
    }

    public void setBindingKeys(List<Integer> inputs) {
        keys.addAll(inputs);
    }

    public void setBindingKeys(int input) {
        keys.add(input);
    }

    public void setBindingMouseButtons(List<Integer> inputs) {
        mouseButtons.addAll(inputs);
    }

    public void setBindingMouseButtons(int input) {
        mouseButtons.add(input);
    }

    public boolean isExecuted() {
        if (type == Type.RELEASE) return isOneReleased();
        // PRESS fires once and then stays locked until some member is just released, so holding
        // the chord does not repeat it.
        if (type == Type.PRESS && pressLock) {
            if (isOneReleased()) pressLock = false;
            return false;
        }
        // Reached on every call for HOLD and for an unlocked PRESS; HOLD also sets the lock, but
        // only PRESS reads it.
        if (isPressed()) {
            pressLock = true;
            return true;
        }
        return false;
    }

    /**
     * With no keys and no buttons, both loops pass through and the result is true.
     */
    public boolean isPressed() {
        for (int key : keys) {
            if (!InputController.isKeyPressed(key)) return false;
        }
        for (int key : mouseButtons) {
            if (!InputController.isMouseButtonPressed(key)) return false;
        }
        return true;
    }

    /**
     * One released member is enough, so releasing either key of Ctrl+S counts as a release of the
     * chord.
     */
    private boolean isOneReleased() {
        for (int key : keys) {
            if (InputController.isKeyJustReleased(key)) return true;
        }
        for (int key : mouseButtons) {
            if (InputController.isMouseButtonJustReleased(key)) return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KeyStroke keyStroke = (KeyStroke) o;
        // Type and the press lock are left out, so strokes with the same inputs but different
        // types are equal.
        return Objects.equals(this.keys, keyStroke.keys) && Objects.equals(this.mouseButtons, keyStroke.mouseButtons);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.keys, this.mouseButtons);
    }

    @Override
    public String toString() {
        StringBuilder keysString = new StringBuilder();
        // Mouse buttons are named first, then keys, all joined with " + "; keys CONTROL_LEFT and S
        // alone give "L-Ctrl + S".
        if (!mouseButtons.isEmpty()) {
            keysString.append(InputController.getMouseButtonName(mouseButtons.get(0)));
            for (int i = 1; i < mouseButtons.size(); i++) {
                keysString.append(" + ").append(InputController.getMouseButtonName(mouseButtons.get(i)));
            }
            for (int key : keys) {
                keysString.append(" + ").append(Input.Keys.toString(key));
            }
        } else {
            if (!keys.isEmpty()) keysString.append(Input.Keys.toString(keys.get(0)));
            for (int i = 1; i < keys.size(); i++) {
                keysString.append(" + ").append(Input.Keys.toString(keys.get(i)));
            }
        }
        return String.valueOf(keysString);
    }

    public enum Type {HOLD, PRESS, RELEASE}

    public Type getType() {
        return type;
    }

}

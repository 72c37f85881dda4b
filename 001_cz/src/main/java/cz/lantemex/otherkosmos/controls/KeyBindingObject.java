package cz.lantemex.otherkosmos.controls;

import java.util.List;

/**
 * Obaluje objekt vazby klávesy a identifikátoru pro načítání a ukládání hodnot.
 *
 */
public class KeyBindingObject {

    /**
     * Public no-arg constructor and fields so the Json loader can fill these objects.
     */
    public String commandId;
    List<KeyStroke> keyStrokes;

    public KeyBindingObject() {}

    KeyBindingObject(Command command) {
        this.commandId = command.getId();
        // Shares the command's list rather than copying it.
        this.keyStrokes = command.getKeyStrokes();
    }

}

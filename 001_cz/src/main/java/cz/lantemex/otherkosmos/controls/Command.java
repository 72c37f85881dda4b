/*
 * Contract for a key-bindable action run against the World, with an id, a name, a Category,
 * current and default key strokes, and the stroke trigger type.
 */
package cz.lantemex.otherkosmos.controls;

import cz.lantemex.otherkosmos.map.World;

import java.util.List;

/**
 * Command
 * Interface pro příkazy ovládání
 * <p>Obsahuje metody, které může každý příkaz potřebovat.</p>
 *
 */
public interface Command {

    void execute(World world);

    /**
     * KeyBindManager uses this id as the key for both its command map and the saved bindings.
     */
    String getId();

    String getName();

    Category getCategory();

    List<KeyStroke> getKeyStrokes();

    void setKeyStrokes(List<KeyStroke> keyStrokes);

    List<KeyStroke> getDefaults();

    KeyStroke.Type getKeyStrokeType();

    enum Category {
        MOVEMENT("Movement"),
        GAMEPLAY("Gameplay"),
        INVENTORY("Inventory"),
        MISCELLANEOUS("Miscellaneous")
        ;

        private final String name;

        Category(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }
}

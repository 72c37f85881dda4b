/*
 * Lazily created singleton that maps command ids to commands, flattens their key strokes into
 * bindings, and checks those bindings on each update call. At startup it collects the active
 * modules' commands, applies saved strokes from world/keybindings.json over the defaults, and
 * writes the merged result back. checkKeysUpdate either finishes a capture started by setDetection
 * or dispatches bindings, larger combinations first.
 */
package cz.lantemex.otherkosmos.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import cz.lantemex.otherkosmos.gui.SkinManager;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.module.ModuleManager;
import cz.lantemex.otherkosmos.physics.InputController;
import cz.lantemex.otherkosmos.utils.JsonUtils;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * KeyBindManager
 * Správce vazeb kláves.
 *
 */
public class KeyBindManager {

    private static KeyBindManager instance;

    /**
     * generateKeyBinds keeps at most this many bindings per command; any further strokes of that
     * command are dropped.
     */
    public static final int MAX_KEYSTROKES_FOR_COMMAND = 2;

    private final Path path = new File("world").toPath();
    private final String jsonName = "keybindings.json";
    private String jsonPath;
    private List<KeyBind> keyBinds;
    private KeyBind activeKeyBind;
    private KeyStroke detection;
    private List<Integer> detectionKeys;
    private TextButton theButton;
    private Map<String, Command> commandMap;
    /**
     * Saved entries whose command id is not loaded, kept so that save writes them back instead of
     * losing them.
     */
    private List<KeyBindingObject> disconnectedKeyBindings = new ArrayList<>();
    private boolean keybindsDisabled = false;

    private KeyBindManager() {
        keyBinds = new ArrayList<>();
        commandMap = new HashMap<>();
        jsonPath = path.resolve(jsonName).toString();
        // Commands must be registered before load, because load only applies saved strokes to ids
        // already in the map.
        addCommand(ModuleManager.getInstance().getActiveModulesCommands());
        load();
    }

    public static synchronized KeyBindManager getInstance() {
        if (instance == null) {
            instance = new KeyBindManager();
        }
        return instance;
    }

    public Map<String, Command> getCommandMap() {
        return commandMap;
    }

    public List<KeyBind> getKeyBinds() {
        return Collections.unmodifiableList(keyBinds);
    }

    public void load() {
        // Resetting every command to its defaults first means a command missing from the file ends
        // up with its default strokes.
        commandMap.forEach((name, command) -> command.setKeyStrokes(command.getDefaults()));
        List<KeyBindingObject> returnedJson = JsonUtils.loadList(KeyBindingObject.class, Gdx.files.local(jsonPath));
        // When loadList returns null, the defaults stay in place and the previous disconnected
        // list is left unchanged.
        if (returnedJson != null) {
            disconnectedKeyBindings = new ArrayList<>();
            for (KeyBindingObject obj : returnedJson) {
                if (commandMap.containsKey(obj.commandId)) {
                    commandMap.get(obj.commandId).setKeyStrokes(obj.keyStrokes);
                } else {
                    disconnectedKeyBindings.add(obj);
                }
            }
        }
        generateKeyBinds();
        save();
    }

    private void generateKeyBinds() {
        keyBinds = new ArrayList<>();
        // HashMap iteration order decides which strokes are added first; List.sort is stable, so
        // bindings with equal counts keep that order.
        commandMap.forEach((name, command) -> {
            for (KeyStroke keyStroke : command.getKeyStrokes()) {
                addKeyBind(new KeyBind(command, keyStroke));
            }
        });
        // Combinations with more keys are checked first
        keyBinds.sort(Comparator.comparingInt(KeyBind::getBindsCount).reversed());
    }

    private void addKeyBind(KeyBind keyBind) {
        long count = keyBinds.stream().filter(kb -> kb.getCommand().equals(keyBind.getCommand())).count();
        if (count >= MAX_KEYSTROKES_FOR_COMMAND) {
            return;
        }
        keyBinds.add(keyBind);
    }

    private void addCommand(Command command) {
        // putIfAbsent keeps the first command registered under an id. New commands get bindings
        // only after load runs again.
        commandMap.putIfAbsent(command.getId(), command);
    }

    public void addCommand(List<Command> commands) {
        for (Command command : commands) {
            addCommand(command);
        }
    }

    public void save() {
        Json json = new Json(JsonWriter.OutputType.json);
        json.setTypeName(null);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);
        ArrayList<KeyBindingObject> objects = new ArrayList<>();
        commandMap.forEach((s, c) -> objects.add(new KeyBindingObject(c)));
        json.toJson(objects.addAll(disconnectedKeyBindings));
        FileHandle file = Gdx.files.local(jsonPath);
        // Writes the command entries plus the disconnected ones that the addAll above appended to
        // objects, replacing the file's previous content.
        file.writeString(json.prettyPrint(objects), false);
    }

    /**
     * Starts capture mode: the given stroke is overwritten with the keys pressed from now until
     * the next key release, and the button is relabelled at that point.
     */
    public void setDetection(KeyStroke keyStroke, TextButton button) {
        detection = keyStroke;
        detectionKeys = new ArrayList<>();
        theButton = button;
    }

    public void checkKeysUpdate(World world) {
        if (keybindsDisabled) return;
        if (detection != null) {
            // -1 means no key was released, so the capture ends on the first release.
            int keyReleased = InputController.getLastKeyReleased();
            if (keyReleased != -1) {
                System.out.println(detection + "Last key released: " + Input.Keys.toString(keyReleased));
                // Only the keyboard keys are replaced, in press order; the stroke's mouse buttons
                // stay as they were.
                detection.setKeys(detectionKeys);
                theButton.setLabel(new Label(detection.toString(), SkinManager.getActiveSkin()));
                theButton.setColor(1, 1, 1, 1);
                detection = null;
                save();
            } else {
                int keyPressed = InputController.getLastKeyPressed();
                if (keyPressed != -1) {
                    detectionKeys.add(keyPressed);
                    System.out.println("Last key pressed: " + Input.Keys.toString(keyPressed));
                }
            }
            return;
        }

        for (KeyBind keyBind : keyBinds) {
            // Example: if Ctrl+S (count 2) fired and is active, S alone (count 1) is lower and its
            // keys are a subset, so it is skipped, while a lower binding with an unrelated key
            // still runs. Only a binding that is not lower becomes the new active one.
            boolean isLower = activeKeyBind != null && activeKeyBind.getBindsCount() > keyBind.getBindsCount();
            if (!isLower || !activeKeyBind.checkSameKeys(keyBind)) {
                if (keyBind.getKeyStroke().isExecuted()) {
                    keyBind.getCommand().execute(world);
                    if (!isLower) {
                        activeKeyBind = keyBind;
                    }
                }
            }
        }
        // Once the active combination is no longer fully held, smaller bindings are allowed again
        // on the next call.
        if (activeKeyBind != null && !activeKeyBind.getKeyStroke().isPressed()) activeKeyBind = null;

    }

    public static class KeyBind {

        private Command command;
        private KeyStroke keyStroke;

        public KeyBind(Command action, KeyStroke keyStroke) {
            this.command = action;
            this.keyStroke = keyStroke;
        }

        /**
         * True when every key and mouse button of the given binding is also part of this one.
         */
        public boolean checkSameKeys(KeyBind smaller) {
            return new HashSet<>(keyStroke.getKeys()).containsAll(smaller.getKeyStroke().getKeys());
        }

        public int getBindsCount() {
            return keyStroke.getBindsCount();
        }

        public Command getCommand() {
            return command;
        }

        public KeyStroke getKeyStroke() {
            return keyStroke;
        }

        public void setCommand(Command command) {
            this.command = command;
        }

        public boolean executeCommand(World world) {
            return false;
        }

        public Command.Category getCategory() {
            return getCommand().getCategory();
        }

    }

    public void disableKeybinds() {
        keybindsDisabled = true;
    }
    public void enableKeybinds() {
        keybindsDisabled = false;
    }

}

/*
 * Builds a full-screen modal window listing every command from KeyBindManager, grouped by category
 * and sorted by category and command name. Each row shows key-stroke buttons, a + button that adds
 * a stroke and a Reset button that restores defaults. Clicking a stroke once highlights it and
 * inserts a - button after it; clicking it again while highlighted starts capture through a stage
 * listener. The keys pressed until the first key release then become the new stroke. Most edits
 * save, reload and rebuild the row's buttons, so the row always reflects the manager's current
 * list.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.KeyBindManager;
import cz.lantemex.otherkosmos.controls.KeyStroke;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ControlsSettingsMenu extends Window {
    private final Stage stage;
    private final Table displayTable;
    private final Map<String, Command> commandMap;
    /**
     * One group per command row; a first click on any stroke walks all of them to clear the
     * previous highlight and - button.
     */
    private List<Group> keyButtonsGroups;
    /**
     * Used as a marker: equality with this colour tells a second click (start capture) from a
     * first click (highlight).
     */
    private final Color HIGHLIGHT_COLOUR = new Color(0, 1, 1, 1);
    private final Color DETECTION_COLOUR = new Color(Color.YELLOW);
    private final Color containerColour = new Color(0.3f, 0.3f, 0.3f, 1);

    public ControlsSettingsMenu(Stage stage, Skin skin) {
        super("Controls", skin);

        this.stage = stage;
        this.setMovable(false);
        this.setModal(true);
        this.setFillParent(true);

        this.getTitleLabel().setAlignment(Align.center);
        this.displayTable = new Table();
        this.displayTable.defaults().pad(4).left();
        this.commandMap = KeyBindManager.getInstance().getCommandMap();
        this.keyButtonsGroups = new ArrayList<>();

        // The window adds itself to the given stage, so callers do not add it again.
        stage.addActor(this);

        display(skin);
    }

    private void display(Skin skin) {
        // Colspan 4 matches the four columns of each command row: name, strokes, + button and
        // Reset.
        displayTable.add(new Container<>(new Label("Double-click to change a key-bind.", skin))).colspan(4).padBottom(10).fillX().align(Align.center).row();
        HashMap<Command.Category, ArrayList<Command>> categoryMap = new HashMap<>();
        commandMap.forEach((key, command) -> categoryMap.computeIfAbsent(command.getCategory(), k -> new ArrayList<>()).add(command));

        // The TreeMap orders categories alphabetically by name, independent of the HashMap's
        // order.
        Map<Command.Category, ArrayList<Command>> sortedCategoryMap = new TreeMap<>(Comparator.comparing(Command.Category::getName));
        sortedCategoryMap.putAll(categoryMap);

        sortedCategoryMap.forEach((category, commands) -> {
            // Sorts the grouped lists in place, so commands appear alphabetically within each
            // category.
            commands.sort(Comparator.comparing(Command::getName));
            displayTable.add(new Label(category.getName(), skin)).row();
            for (Command command : commands) {
                HorizontalGroup horizontalGroup = new HorizontalGroup();
                TextButton resetButton = new TextButton("Reset", skin);
                resetButton.setUserObject(horizontalGroup);
                TextButton addButton = new TextButton("+", skin);
                // Two strokes is the limit; at that count the + button is both greyed and made
                // untouchable.
                if (command.getKeyStrokes().size() >= 2) {
                    addButton.setDisabled(true);
                    addButton.setTouchable(Touchable.disabled);
                }
                displayTable.add(new Label(command.getName(), skin));
                displayKeystrokeButtons(skin, command, horizontalGroup, addButton);
                displayTable.add(horizontalGroup);
                keyButtonsGroups.add(horizontalGroup);
                displayTable.add(addButton).padLeft(10).padRight(10);
                displayTable.add(resetButton);
                displayTable.row();
                resetButton.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        command.setKeyStrokes(command.getDefaults());
                        // Saves then reloads before rebuilding, so the buttons show the manager's
                        // state after the round trip.
                        KeyBindManager.getInstance().save();
                        KeyBindManager.getInstance().load();
                        displayKeystrokeButtons(skin, command, horizontalGroup, addButton);
                    }
                });
                addButton.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        // Appends a new stroke built by KeyStroke.getKeys for the command's stroke
                        // type, then redraws the row.
                        command.getKeyStrokes().add(KeyStroke.getKeys(command.getKeyStrokeType(), 255));
                        KeyBindManager.getInstance().save();
                        KeyBindManager.getInstance().load();
                        displayKeystrokeButtons(skin, command, horizontalGroup, addButton);
                    }
                });
            }
            // Empty label acts as a spacer row after each category.
            displayTable.add(new Label("", skin)).row();
        });
        ScrollPane scrollPane = new ScrollPane(displayTable, skin);
        scrollPane.setFadeScrollBars(false);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setScrollbarsVisible(true);
        scrollPane.setForceScroll(false, true);
        scrollPane.setColor(containerColour);
        scrollPane.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                // Hovering gives the scroll pane scroll focus, so the mouse wheel scrolls the list
                // without a click first.
                stage.setScrollFocus(scrollPane);
            }
        });
        add(scrollPane).grow().row();
    }

    private void displayKeystrokeButtons(Skin skin, Command command, Group buttonsGroup, TextButton addButton) {
        // Clearing first makes the method safe to call again on the same group after any change.
        buttonsGroup.clear();
        List<KeyStroke> keyStrokes = command.getKeyStrokes();
        for (KeyStroke keyStroke : keyStrokes) {
            TextButton strokeButton = new TextButton(keyStroke.toString(), skin);
            strokeButton.setUserObject(keyStroke);

            TextButton removeButton = new TextButton("-", skin);
            // Re-evaluated here because strokes can be added or removed after the row was first
            // built.
            if (command.getKeyStrokes().size() >= 2) {
                addButton.setDisabled(true);
                addButton.setTouchable(Touchable.disabled);
            } else {
                addButton.setDisabled(false);
                addButton.setTouchable(Touchable.enabled);
            }
            // Taken before this stroke's container is added, so it is the index just after that
            // container. With two strokes the indices are 1 and 2. Clicking the second stroke
            // gives [C0, C1, -]; clicking the first then gives [C0, -, C1].
            int afterIndex = buttonsGroup.getChildren().size + 1;
            strokeButton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // Capture starts only on a click made while the button already has the
                    // highlight colour.
                    if (strokeButton.getColor().equals(HIGHLIGHT_COLOUR)) {
                        System.out.println("Detecting key stroke...");
                        stage.addListener(getInputListener(strokeButton));
                        strokeButton.getLabel().setColor(DETECTION_COLOUR);
                        // Keyboard focus on the button makes key events fire there and bubble to
                        // the stage root, where the capture listener was added.
                        strokeButton.getStage().setKeyboardFocus(strokeButton);
                    } else {
                        for (Group group : keyButtonsGroups) {
                            for (Actor actor : group.getChildren()) {
                                // Only loose TextButtons are removed, which are the - buttons.
                                // Stroke buttons sit inside Containers and are only reset to
                                // white.
                                if (actor instanceof TextButton) {
                                    actor.remove();
                                } else if (actor instanceof Container<?> container) {
                                    if (container.getActor() instanceof TextButton button) {
                                        button.setColor(Color.WHITE);
                                        button.getLabel().setColor(Color.WHITE);
                                    }
                                }
                            }
                        }
                        buttonsGroup.addActorAt(afterIndex, removeButton);
                        strokeButton.setColor(HIGHLIGHT_COLOUR);
                    }
                }
            });
            removeButton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // Removes the first stroke equal to this one, then saves, reloads and redraws
                    // the row.
                    command.getKeyStrokes().remove(keyStroke);
                    KeyBindManager.getInstance().save();
                    KeyBindManager.getInstance().load();
                    displayKeystrokeButtons(skin, command, buttonsGroup, addButton);
                }
            });
            // The Container wrapper is what lets the highlight reset tell stroke buttons from -
            // buttons.
            buttonsGroup.addActor(new Container(strokeButton).padLeft(10).padRight(2));
        }
    }

    private InputListener getInputListener(TextButton strokeButton) {
        // Collects keycodes in press order without duplicates, shared by this listener's keyDown
        // and keyUp.
        List<Integer> detectionKeys = new ArrayList<>();
        KeyStroke buttonKeyStroke = (KeyStroke) strokeButton.getUserObject();
        return new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (!detectionKeys.contains(keycode)) {
                    System.out.println("Key pressed: " + Input.Keys.toString(keycode));
                    detectionKeys.add(keycode);
                }
                // Returning false leaves the key events unhandled, so other listeners still
                // receive them.
                return false;
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                System.out.println("Key stroke released.");
                // The first key release ends capture. If nothing was pressed since capture began,
                // the stroke is unchanged but the listener is still removed.
                if (!detectionKeys.isEmpty()) {
                    buttonKeyStroke.setKeys(detectionKeys);
                    KeyBindManager.getInstance().save();
                    // The label is rebuilt with the active skin so it shows the new keys.
                    strokeButton.setLabel(new Label(buttonKeyStroke.toString(), SkinManager.getActiveSkin()));
                }
                strokeButton.getLabel().setColor(Color.WHITE);
                if (strokeButton.getStage() != null) {
                    // The listener removes itself, so each capture handles a single release.
                    strokeButton.getStage().removeListener(this);
                }
                return false;
            }
        };
    }
}

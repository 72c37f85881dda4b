/*
 * Modal window for scripting robots: a left column lists online robots with their status, and the
 * right side edits the selected robot's script and shows its output. Robot status and output
 * callbacks from RobotController may arrive outside the render thread. They are handed to
 * Gdx.app.postRunnable, which sets a refresh flag or updates the output label. act then consumes
 * the refresh flag and rebuilds the robot table and title only while the window is visible.
 * Buttons run the selected script, run every idle robot's stored script, save the editor text, or
 * close the window through the player's state.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.robot.NetworkService;
import cz.lantemex.otherkosmos.physics.robot.Robot;
import cz.lantemex.otherkosmos.physics.robot.RobotController;
import cz.lantemex.otherkosmos.physics.robot.RobotOutputListener;
import cz.lantemex.otherkosmos.physics.robot.RobotStatus;
import cz.lantemex.otherkosmos.physics.robot.RobotStatusListener;

import java.util.ArrayList;
import java.util.List;

import lombok.Setter;

public class ComputerWindow extends Window implements RobotStatusListener, RobotOutputListener {
    private TextArea programEditor;
    private Table robotsTable;
    /**
     * Written from posted runnables and read in act; starts true so the first visible frame builds
     * the table.
     */
    private volatile boolean needsRefresh = true;
    private Robot selectedRobot;
    private Label selectedRobotLabel;
    private Label outputLabel;
    private ScrollPane outputScroll;
    @Setter
    private Position computerPosition;
    private final RobotController robotController = RobotController.getInstance();
    private Table robotsContent;

    public ComputerWindow(Skin skin) {
        super("Computer", skin);
        setMovable(true);
        setModal(true);
        init(skin);
        // Registers with the same singleton as the robotController field; the window only reacts
        // to callbacks for the robot currently selected.
        RobotController.getInstance().addStatusListener(this);
        RobotController.getInstance().addOutputListener(this);
    }

    private void init(Skin skin) {
        setWidth(752.94116f);
        setHeight(480f);
        // Centres the window in a 1280 by 720 area: x = (1280 - 752.94) / 2 ≈ 263.5 and y = (720 -
        // 480) / 2 = 120.
        setPosition((1280f - getWidth()) / 2f, (720f - getHeight()) / 2f);

        Table root = new Table(skin);
        root.defaults().pad(8);
        add(root).expand().fill();

        createRobotsTable(skin);
        Table scriptTable = getScriptTable(skin);

        // The robot column takes 30 percent of the window width, about 225.9 pixels for 752.94.
        root.add(robotsTable).width(getWidth()*0.3f).expandY().fillY();
        root.add(scriptTable).expand().fill();

        root.row();
        Table buttonRow = new Table(skin);
        TextButton runButton = new TextButton("RUN", skin);
        TextButton runAll = new TextButton("RUN ALL", skin);
        TextButton saveButton = new TextButton("SAVE", skin);
        TextButton closeButton = new TextButton("CLOSE", skin);

        buttonRow.add(runButton).padRight(20);
        buttonRow.add(runAll).padRight(20);
        buttonRow.add(saveButton).padRight(20);
        buttonRow.add(closeButton);
        root.add(buttonRow).colspan(2).center().padTop(10);

        runButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // Runs only for a selected, online robot. The editor text is stored as the robot's
                // script before running, so RUN ALL reuses it later, and the old output is cleared
                // first.
                if (selectedRobot != null && selectedRobot.isOnline()) {
                    String code = programEditor.getText();
                    System.out.println("[ComputerWindow] Running script for robot: " + selectedRobot.getName());
                    System.out.println(code);
                    selectedRobot.setCurrentScript(code);
                    outputLabel.setText("");
                    selectedRobot.runScript(code);
                }
            }
        });

        runAll.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                outputLabel.setText("");
                for (Robot robot : robotController.getAllRobots()) {
                    // Uses each robot's stored script, not the editor text, and skips robots that
                    // are offline, busy or have a null or blank script.
                    if (robot != null && robot.isOnline() && robot.getStatus() == RobotStatus.IDLE) {
                        String code = robot.getCurrentScript();
                        if(code != null && !code.isBlank()) {
                            System.out.println("[ComputerWindow] Running script for robot: " + robot.getName());
                            System.out.println(code);
                            robot.runScript(code);
                        }
                    }
                }
            }
        });

        saveButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // Saving works even for an offline robot; the text is only stored, never run.
                if (selectedRobot != null) {
                    selectedRobot.setCurrentScript(programEditor.getText());
                }
            }
        });

        closeButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                GameFactory.getInstance().getWorld().getPlayer().setComputerWindowOpened(false);
                // Clearing keyboard focus stops the text area from keeping key input after the
                // window closes.
                getStage().setKeyboardFocus(null);
            }
        });
    }

    private void createRobotsTable(Skin skin) {
        robotsTable = new Table(skin);
        robotsTable.defaults().pad(4);
        robotsTable.top();

        robotsTable.add(new Label("Robots", skin)).left().row();

        robotsContent = new Table(skin);
        robotsContent.top();
        ScrollPane robotsScroll = new ScrollPane(robotsContent, skin);
        robotsScroll.setFadeScrollBars(false);

        robotsTable.add(robotsScroll).expand().fill();
    }

    private Table getScriptTable(Skin skin){
        Table rightPanel = new Table(skin);
        rightPanel.defaults().pad(4);
        rightPanel.top();

        selectedRobotLabel = new Label("None", skin);
        rightPanel.add(selectedRobotLabel).left().fillX().row();

        rightPanel.add(new Label("Robot Program:", skin)).left().padTop(10).row();

        programEditor = new TextArea("", skin);
        ScrollPane editorScroll = new ScrollPane(programEditor, skin);
        editorScroll.setFadeScrollBars(false);
        editorScroll.setScrollingDisabled(true, false);
        rightPanel.add(editorScroll).expand().fill().row();

        rightPanel.add(new Label("Output:", skin)).left().padTop(10).row();
        outputLabel = new Label("", skin);
        outputLabel.setWrap(true);
        outputLabel.setAlignment(Align.topLeft);
        var outputTable = new Table(skin);
        outputTable.top().left();
        outputTable.add(outputLabel).expandX().fillX().top().left();
        outputScroll = new ScrollPane(outputTable, skin);
        outputScroll.setFadeScrollBars(false);
        outputScroll.setScrollingDisabled(true, false);
        outputScroll.setForceScroll(false, true);
        rightPanel.add(outputScroll).height(120).expandX().fillX().row();

        // Read-only until a robot is selected; loadScriptForSelectedRobot then enables it only for
        // an online robot.
        programEditor.setDisabled(true);

        return rightPanel;
    }

    private Container<Label> tableCell(String text) {
        Label label = new Label(text, getSkin());
        label.setAlignment(Align.center);
        Container<Label> cell = new Container<>(label);
        // Requires the skin to define a drawable named default-rect, otherwise the skin lookup
        // fails.
        cell.setBackground(getSkin().getDrawable("default-rect"));
        cell.pad(4);
        return cell;
    }

    private Container<Label> statusCell(Robot robot) {
        Label label;
        // The error flag takes precedence over the status value, giving a red ERROR label whatever
        // the status is.
        if (robot.isErrorState()) {
            label = new Label("ERROR", getSkin());
            label.setColor(Color.RED);
        } else {
            label = new Label(robot.getStatus().getName(), getSkin());
            label.setColor(robot.getStatus().getColor());
        }
        label.setAlignment(Align.center);
        Container<Label> cell = new Container<>(label);
        cell.setBackground(getSkin().getDrawable("default-rect"));
        cell.pad(4);
        return cell;
    }

    private void rebuildRobotTable() {
        // Clear the content
        robotsContent.clear();

        // Add header row
        robotsContent.add(tableCell("Name")).expandX().fillX();
        robotsContent.add(tableCell("Status")).expandX().fillX();
        robotsContent.row();

        // Add robot rows
        List<Robot> robots = new ArrayList<>(robotController.getAllRobots());
        // Works on a copy, so the loop never iterates the controller's own collection.
        for (Robot robot : robots) {
            // Offline robots get no row, and an offline selected robot clears the editor text.
            if(!robot.isOnline()) {
                if (robot == selectedRobot) {
                    programEditor.setText("");
                }
                continue;
            }

            Container<Label> nameCell = tableCell(robot.getName());
            Container<Label> statusCell = statusCell(robot);

            // Add click listener to name cell
            nameCell.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each name cell captures its own robot, so a click selects that row's robot
                    // even after later rebuilds.
                    selectRobot(robot);
                }
            });

            // Add cells to row
            robotsContent.add(nameCell).expandX().fillX();
            robotsContent.add(statusCell).expandX().fillX();
            robotsContent.row();
        }

        if(selectedRobot != null){
            // Output is restored from the robot after every rebuild, so it also reappears when the
            // window becomes visible again.
            outputLabel.setText(selectedRobot.getOutput());
        }else {
            outputLabel.setText("");
        }
    }

    private void selectRobot(Robot robot) {
        selectedRobot = robot;
        // The script is loaded before the label changes, which also sets whether the editor is
        // enabled for this robot.
        loadScriptForSelectedRobot();
        selectedRobotLabel.setText("Selected Robot: " + robot.getName());
    }

    private void updateScriptEditability(Robot robot){
        programEditor.setDisabled(!robot.isOnline());
    }

    private void loadScriptForSelectedRobot() {
        if (selectedRobot != null) {
            String script = selectedRobot.getCurrentScript();
            // A null script shows as an empty editor instead of leaving the previous robot's text.
            programEditor.setText(script != null ? script : "");
            updateScriptEditability(selectedRobot);
        }
    }

    public void updateData() {
        // Only marks the window dirty; the rebuild waits for the next act while the window is
        // visible.
        Gdx.app.postRunnable(() -> needsRefresh = true);
    }

    private void updateComputerStatus() {
        NetworkService service = RobotController.getInstance().getNetworkService();
        // The title reflects network coverage at computerPosition; this requires the setter to
        // have been called before the first visible refresh.
        if(service.isCovered(GameFactory.getInstance().getWorld(), computerPosition)) {
            getTitleLabel().setText("Computer ONLINE");
            getTitleLabel().setColor(Color.GREEN);
        }else{
            getTitleLabel().setText("Computer OFFLINE");
            getTitleLabel().setColor(Color.RED);
        }
    }

    @Override
    public void onRobotStatusChanged(Robot robot) {
        Gdx.app.postRunnable(() -> needsRefresh = true);
    }

    private void refreshUI(){
        rebuildRobotTable();
        updateComputerStatus();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // If the window is hidden the flag stays set, so the first act after showing it performs
        // the pending refresh.
        if (needsRefresh && this.isVisible()) {
            needsRefresh = false;
            refreshUI();
        }
    }

    @Override
    public void onRobotOutputChanged(Robot robot) {
        Gdx.app.postRunnable(() -> {
            // Checked on the render thread because the selection may have changed since the
            // callback. Scrolling to 100 percent keeps the newest output line in view.
            if (robot == selectedRobot && outputLabel != null && outputScroll != null) {
                outputLabel.setText(robot.getOutput());
                outputScroll.setScrollPercentY(1.0f);
            }
        });
    }
}

/*
 * Draws a logic device as a draggable box in the chip editor, with input ports on its left edge
 * and output ports on its right edge, and passes pointer input to the parent editor. Port
 * positions are kept in local coordinates, in two lists sized from the device's input and output
 * counts, and are turned into stage coordinates only when asked for or drawn. Pressing an output
 * port starts a connection through the parent ChipEditorActor. Later drags and the release feed
 * that connection. Pressing anywhere else moves the gate. The listener casts the parent to
 * ChipEditorActor, so the actor must sit directly inside one.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui.chipEditor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import cz.lantemex.otherkosmos.logicsolver.LogicDevice;

import java.util.ArrayList;
import java.util.List;

public class GateActor extends Group {

    /**
     * Used both as the drawn circle radius and as the hit-test distance, so what is drawn matches
     * what is clickable.
     */
    private static final float PORT_RADIUS = 6f;
    private static final float PADDING = 12f;

    private final LogicDevice device;
    private final List<Vector2> inputPorts = new ArrayList<>();
    private final List<Vector2> outputPorts = new ArrayList<>();

    private final ShapeRenderer shapeRenderer = new ShapeRenderer();

    public GateActor(LogicDevice device, Skin skin) {
        this.device = device;

        // --- Background ---
        Table background = new Table(skin);
        background.setColor(new Color(0.1f, 0.1f, 0.1f, 1f));
        background.setSize(60, 50);
        addActor(background);

        // --- Label ---
        String nameLabelText = device.getClass().getSimpleName().replace("Gate", "");
        // The label shows the device's class name with every "Gate" removed, so a class named
        // XorGate reads "Xor".
        Label nameLabel = new Label(nameLabelText, skin);
        nameLabel.setColor(Color.WHITE);
        nameLabel.setSize(30, 25); // width, height
        nameLabel.setPosition(PADDING, background.getHeight() / 2 - nameLabel.getHeight() / 2);
        addActor(nameLabel);

        // Must run before updatePortPositions, which reads getWidth and getHeight; with the group
        // still at size 0 every port would sit at the origin.
        setSize(background.getWidth(), background.getHeight());

        // --- Ports ---
        int numInputs = device.getInputs().size();
        int numOutputs = device.getOutputs().size();

        // One Vector2 per port, with the same index as the device's input or output list. Their
        // coordinates are filled in by updatePortPositions.
        for (int i = 0; i < numInputs; i++) inputPorts.add(new Vector2());
        for (int i = 0; i < numOutputs; i++) outputPorts.add(new Vector2());

        updatePortPositions();

        // --- Input Listener ---
        addListener(new InputListener() {
            // The grab point is in local coordinates. Because moveBy shifts the actor under the
            // pointer, x - startX on each drag is only the movement since the last event.
            private float startX, startY;
            private boolean draggingGate = false;

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A ClassCastException results if the gate is placed in any other kind of group.
                ChipEditorActor parent = (ChipEditorActor) getParent();
                // Check if clicked on output port
                int outIdx = hitOutputPort(x, y);
                // touchDown receives local coordinates, which matches hitOutputPort. A press on an
                // output port starts a wire instead of a drag.
                if (outIdx != -1) {
                    parent.startConnection(GateActor.this, outIdx);
                    return true;
                }

                // Drag gate
                draggingGate = true;
                startX = x;
                startY = y;
                return true;
            }

            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                ChipEditorActor parent = (ChipEditorActor) getParent();
                // While a connection is being drawn, drags update the wire's free end in stage
                // coordinates and do not move the gate.
                if (parent.isConnecting()) {
                    parent.updateMouse(event.getStageX(), event.getStageY());
                    return;
                }

                if (draggingGate) {
                    moveBy(x - startX, y - startY);
                    updatePortPositions();
                }
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ChipEditorActor parent = (ChipEditorActor) getParent();
                if (parent.isConnecting()) {
                    // The release ends any pending connection at the stage point. It also clears
                    // the drag flag either way.
                    parent.finishConnection(event.getStageX(), event.getStageY());
                }
                draggingGate = false;
            }
        });
    }

    public LogicDevice getDevice() { return device; }

    /**
     * n ports are spread evenly at spacing h/(n+1), with index 0 at the top. With h = 50 and two
     * inputs, the inputs sit at y ≈ 33.3 and 16.7. Inputs get x = 0 and outputs get x = width.
     */
    private void updatePortPositions() {
        float h = getHeight();
        for (int i = 0; i < inputPorts.size(); i++) {
            float y = h - (i + 1) * (h / (inputPorts.size() + 1));
            inputPorts.get(i).set(0, y);
        }
        for (int i = 0; i < outputPorts.size(); i++) {
            float y = h - (i + 1) * (h / (outputPorts.size() + 1));
            outputPorts.get(i).set(getWidth(), y);
        }
    }

    /**
     * The stored vector is copied first because libGDX's localToStageCoordinates overwrites the
     * vector it is given. Without the copy the local position would be corrupted. Both getters
     * throw for an index out of range.
     */
    public Vector2 getInputPosition(int idx) {
        return localToStageCoordinates(new Vector2(inputPorts.get(idx)));
    }

    public Vector2 getOutputPosition(int idx) {
        return localToStageCoordinates(new Vector2(outputPorts.get(idx)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // SpriteBatch and ShapeRenderer cannot both be active. The batch is ended before the
        // shapes are drawn and restarted before super.draw renders the child actors.
        batch.end();
        // Uses the stage camera so shapes are drawn in stage coordinates. This needs the actor to
        // be on a stage.
        shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        Vector2 origin = localToStageCoordinates(new Vector2(0, 0));
        shapeRenderer.setColor(Color.DARK_GRAY);
        shapeRenderer.rect(origin.x, origin.y, getWidth(), getHeight());

        // Input ports
        shapeRenderer.setColor(Color.ORANGE);
        for (Vector2 in : inputPorts) {
            Vector2 pos = localToStageCoordinates(new Vector2(in));
            shapeRenderer.circle(pos.x, pos.y, PORT_RADIUS);
        }

        // Output ports
        shapeRenderer.setColor(Color.CYAN);
        for (Vector2 out : outputPorts) {
            Vector2 pos = localToStageCoordinates(new Vector2(out));
            shapeRenderer.circle(pos.x, pos.y, PORT_RADIUS);
        }

        shapeRenderer.end();
        batch.begin();

        super.draw(batch, parentAlpha);
    }

    /**
     * Takes local coordinates and returns the first output port within PORT_RADIUS, or -1 if none
     * is.
     */
    private int hitOutputPort(float x, float y) {
        for (int i = 0; i < outputPorts.size(); i++) {
            Vector2 p = outputPorts.get(i);
            if (p.dst(x, y) <= PORT_RADIUS) return i;
        }
        return -1;
    }

    /**
     * Takes stage coordinates and converts a copy to local coordinates before comparing. It
     * returns the first input port within PORT_RADIUS, or -1.
     */
    public int hitInputPort(float stageX, float stageY) {
        Vector2 local = stageToLocalCoordinates(new Vector2(stageX, stageY));
        for (int i = 0; i < inputPorts.size(); i++) {
            if (inputPorts.get(i).dst(local) <= PORT_RADIUS) return i;
        }
        return -1;
    }
}

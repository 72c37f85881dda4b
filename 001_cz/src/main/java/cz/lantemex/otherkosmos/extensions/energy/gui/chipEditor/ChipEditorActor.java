/*
 * Scene2d panel where gates are placed and wired. Each added GateActor is kept in a list and as a
 * child actor. A wire is started with startConnection, followed by updateMouse while dragging, and
 * ended by finishConnection or cancelConnection. A finished wire is linked both in the device
 * logic and as a ConnectionActor child. The same lists feed buildDevices, exportBlueprint and
 * loadBlueprint, and the order of the gates list gives the indices that blueprint wires use.
 * dispose must be called to free the editor's ShapeRenderer.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui.chipEditor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.gates.AndGate;
import cz.lantemex.otherkosmos.logicsolver.gates.NAndGate;
import cz.lantemex.otherkosmos.logicsolver.gates.NotGate;
import cz.lantemex.otherkosmos.logicsolver.gates.OrGate;
import cz.lantemex.otherkosmos.logicsolver.gates.XOrGate;

import java.util.ArrayList;
import java.util.List;

public class ChipEditorActor extends Group {

    private final List<GateActor> gates = new ArrayList<>();
    private final List<ConnectionActor> connections = new ArrayList<>();

    /**
     * Source gate and output port of the wire being dragged; null and -1 mean no drag is in
     * progress.
     */
    private GateActor connectingFrom = null;
    private int connectingOutIdx = -1;

    private final Vector2 mousePos = new Vector2();
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();

    public ChipEditorActor(float width, float height) {
        setSize(width, height); // šířka a výška panelu editoru
    }

    public void addGate(GateActor gate) {
        gates.add(gate);

        // Nastavení počáteční pozice (lokální souřadnice v editoru)
        gate.setPosition(
                getWidth() / 2f - gate.getWidth() / 2f,
                getHeight() / 2f - gate.getHeight() / 2f
        );

        addActor(gate);
    }

    public void startConnection(GateActor from, int outIdx) {
        this.connectingFrom = from;
        this.connectingOutIdx = outIdx;
    }

    public void updateMouse(float x, float y) {
        // aktualizace myši pro vizualizaci drátu
        mousePos.set(x, y);
    }

    public void cancelConnection() {
        connectingFrom = null;
        connectingOutIdx = -1;
    }

    // Dokončení spojení – přijímá absolutní pozici myši (ve stage)
    public void finishConnection(float stageX, float stageY) {
        if (connectingFrom == null) return;

        for (GateActor g : gates) {
            int port = g.hitInputPort(stageX, stageY);
            // The first gate whose input port lies under the point wins, and the source gate
            // itself is skipped, so a gate cannot feed its own input.
            if (port != -1 && g != connectingFrom) {
                // The device input is linked first, then connect adds the drawn wire, so the logic
                // and the picture stay in step.
                g.getDevice().getInput(port).connect(connectingFrom.getDevice().getOutput(connectingOutIdx));
                connect(connectingFrom, connectingOutIdx, g, port);
                break; // connect proveden jen jednou
            }
        }

        // ukončení spojení
        cancelConnection();
    }

    public boolean isConnecting() {
        return connectingFrom != null;
    }

    // Uložení spojení do seznamu
    public void connect(GateActor from, int outIdx, GateActor to, int inIdx) {
        ConnectionActor c = new ConnectionActor(from, outIdx, to, inIdx);
        connections.add(c);
        addActor(c);
    }

    /**
     * Devices come back in the same order as the gates list.
     */
    public List<LogicDevice> buildDevices() {
        return gates.stream().map(GateActor::getDevice).toList();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The Batch is ended before the ShapeRenderer starts and begun again afterwards, since
        // both cannot draw at once; the line runs from the source output to the last mouse point
        // under the stage camera projection.
        if (connectingFrom != null && getStage() != null) {
            // pro připojení zůstává dočasná čára do myši
            batch.end();
            shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            Vector2 start = connectingFrom.getOutputPosition(connectingOutIdx);
            shapeRenderer.line(start.x, start.y, mousePos.x, mousePos.y);
            shapeRenderer.end();
            batch.begin();
        }
    }

    public void dispose() {
        shapeRenderer.dispose();
    }

    public ChipBlueprint exportBlueprint() {
        ChipBlueprint bp = new ChipBlueprint();
        // uložení gate
        for (GateActor g : gates) {
            bp.gates.add(new ChipBlueprint.GateData(
                    g.getDevice().getClass().getSimpleName(),
                    g.getX(),
                    g.getY()
            ));
        }
        // uložení spojení
        for (ConnectionActor conn : connections) {
            // indexOf gives the position in gates, which becomes the index stored in the
            // blueprint; a gate no longer in the list gives -1.
            int fromIdx = gates.indexOf(conn.getFrom());
            int toIdx = gates.indexOf(conn.getTo());
            bp.connections.add(new ChipBlueprint.ConnectionData(
                    fromIdx,
                    conn.getOutIdx(),
                    toIdx,
                    conn.getInIdx()
            ));
        }
        return bp;
    }

    /**
     * Replaces the whole editor content: gates are rebuilt from their type names and positions,
     * then each wire is linked in device logic and redrawn.
     */
    public void loadBlueprint(ChipBlueprint bp, Skin skin) {
        clearEditor(); // smaže všechny aktuální gate a connection

        List<GateActor> loadedGates = new ArrayList<>();
        for (ChipBlueprint.GateData gd : bp.gates) {
            LogicDevice device = createDeviceByType(gd.type); // vytvoří novou instanci
            // Type names that createDeviceByType does not know are dropped, so loadedGates can be
            // shorter than bp.gates.
            if (device == null) continue;
            GateActor ga = new GateActor(device, skin);
            ga.setPosition(gd.x, gd.y);
            gates.add(ga);
            loadedGates.add(ga);
            addActor(ga);
        }

        // obnovení spojení
        for (ChipBlueprint.ConnectionData cd : bp.connections) {
            // Wires whose gate index is negative or past the loaded gates are skipped; for
            // example, index 3 with two gates loaded is ignored.
            if (cd.fromGateIndex < 0 || cd.fromGateIndex >= loadedGates.size()) continue;
            if (cd.toGateIndex < 0 || cd.toGateIndex >= loadedGates.size()) continue;

            GateActor fromGate = loadedGates.get(cd.fromGateIndex);
            GateActor toGate = loadedGates.get(cd.toGateIndex);

            // spojení ve vnitřní logice zařízení
            toGate.getDevice().getInput(cd.toInputIndex)
                    .connect(fromGate.getDevice().getOutput(cd.fromOutputIndex));

            // spojení v UI
            connect(fromGate, cd.fromOutputIndex, toGate, cd.toInputIndex);
        }
    }

    /**
     * Removes every wire and gate actor from the panel and ends any drag; device links made by
     * connect are not undone here.
     */
    public void clearEditor() {
        // odebrat connection actors
        for (ConnectionActor c : connections) {
            c.remove();
        }
        // odebrat gate actors
        for (GateActor g : gates) {
            g.remove();
        }

        // vyčistit seznamy
        connections.clear();
        gates.clear();

        // reset connection state
        cancelConnection();
    }

    /**
     * Maps the simple class names written by exportBlueprint back to new devices; any other name
     * yields null.
     */
    private LogicDevice createDeviceByType(String type) {
        LogicDevice device = null;
        switch (type) {
            case "AndGate"   -> device = new AndGate();
            case "OrGate"    -> device = new OrGate();
            case "NotGate"   -> device = new NotGate();
            case "XOrGate"   -> device = new XOrGate();
            case "NAndGate"  -> device = new NAndGate();
        }
        return device;
    }
}

/*
 * Holds a saved chip layout as plain data. Each gate is a device class name plus its editor
 * position. Each wire points at its two gates by their index in the gates list, so gate order must
 * be kept for the wires to stay valid.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui.chipEditor;

import java.util.ArrayList;
import java.util.List;

public class ChipBlueprint {
    public List<GateData> gates = new ArrayList<>();
    public List<ConnectionData> connections = new ArrayList<>();

    public static class GateData {
        public String type; // jednoduchý název třídy zařízení, např. "AndGate"
        public float x, y; // pozice v editoru

        public GateData(String type, float x, float y) {
            this.type = type;
            this.x = x;
            this.y = y;
        }
    }

    public static class ConnectionData {
        /**
         * Index into gates, not a reference to a gate.
         */
        public int fromGateIndex;
        public int fromOutputIndex;
        public int toGateIndex;
        public int toInputIndex;

        public ConnectionData(int fromGateIndex, int fromOutputIndex, int toGateIndex, int toInputIndex) {
            this.fromGateIndex = fromGateIndex;
            this.fromOutputIndex = fromOutputIndex;
            this.toGateIndex = toGateIndex;
            this.toInputIndex = toInputIndex;
        }
    }

    public ChipBlueprint() {}
}

/*
 * Holds the wire segments of one wire block in an array and rebuilds them on load from circuit
 * contexts that are already restored. Index-based getters and setters ignore out-of-range indexes,
 * and removal and replacement match slots by reference. write hands the array straight to Json.
 * For each saved entry, read takes a circuit Id, a wireSegmentPosition and a segI, asks
 * CircuitSimulation for that context, and scans its nodes for NodeUserData with the same position
 * and index. The circuits must therefore be loaded before this state is read.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import cz.lantemex.otherkosmos.circuitsolver.CircuitContext;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.CircuitSimulation;
import cz.lantemex.otherkosmos.map.Position;

public class WireBlockSimulationState implements Json.Serializable {

    /**
     * The no-argument constructor leaves this null, so read or the sized constructor must run
     * before any index method is used.
     */
    public WireSegment[] segments; //array of segments

    public WireBlockSimulationState() {

    }

    public WireBlockSimulationState(int numberOfSegments) {
        segments = new WireSegment[numberOfSegments];
    }

    public WireSegment getSegment(int index) {
        if (index >= 0 && index < segments.length) return segments[index];
        return null;
    }

    /**
     * Returns one slot per requested index, in order. Out-of-range indexes stay null, so indexes
     * (0, 5) on 2 segments give [segments[0], null].
     */
    public WireSegment[] getSegments(int... indexes) {
        WireSegment[] subset = new WireSegment[indexes.length];
        int j = 0;
        for (int i : indexes) {
            if (i >= 0 && i < segments.length) {
                subset[j] = segments[i];
            }
            j++;
        }
        return subset;
    }

    /**
     * Shallow copy: the array is new, but the segments are shared.
     */
    public WireSegment[] getAll() {
        return segments.clone();
    }

    public void setSegment(int index, WireSegment segment) {
        if (index >= 0 && index < segments.length) segments[index] = segment;
    }

    public void setSegments(WireSegment[] newSegments, int... indexes) {
        // newSegments[j] goes to slot indexes[j]. When the two lengths differ, nothing changes.
        if (newSegments.length != indexes.length) return;
        int j = 0;
        for (int i : indexes) {
            if (i >= 0 && i < segments.length) {
                segments[i] = newSegments[j];
            }
            j++;
        }
    }

    /**
     * Clears every slot that holds this exact instance, not only the first one.
     */
    public void removeWireSegment(WireSegment segment) {
        for (int i = 0; i < segments.length; i++) {
            if (segments[i] == segment) {
                segments[i] = null;
            }
        }
    }

    public void replaceSegment(WireSegment what, WireSegment with) {
        for (int i = 0; i < segments.length; i++) {
            if (segments[i] == what) {
                segments[i] = with;
            }
        }
    }

    @Override
    public void write(Json json) {
        json.writeValue("segments", segments);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        JsonValue segmentsVal = jsonData.get("segments");
        if (segmentsVal != null) {
            // One slot per serialized entry keeps the indexes the same as when the state was
            // written.
            segments = new WireSegment[segmentsVal.size];
            int i = 0;
            for (JsonValue segmentVal = segmentsVal.child(); segmentVal != null; segmentVal = segmentVal.next()) {
                CircuitSimulationState.Id circuitId = json.readValue(CircuitSimulationState.Id.JSON_NAME, CircuitSimulationState.Id.class, segmentVal);
                Position segmentPosition = json.readValue("wireSegmentPosition", Position.class, segmentVal);
                // segI defaults to 0 when it is missing.
                int segmentIndex = json.readValue("segI", Integer.class, 0, segmentVal);
                CircuitContext circuitContext = CircuitSimulation.getCircuitContext(circuitId);
                if (circuitContext != null) {
                    for (Node node : circuitContext.getNodes()) {
                        // The cast expects node user data to be either null or a
                        // WireSegment.NodeUserData.
                        WireSegment.NodeUserData nodeUserData = (WireSegment.NodeUserData) node.getUserData();
                        if (nodeUserData != null) {
                            if (nodeUserData.position.equals(segmentPosition) && nodeUserData.segI == segmentIndex) {
                                // The WireSegment is stored on the node's user data and created
                                // only once. Later entries that match the same node get that same
                                // instance instead of a new one.
                                if (nodeUserData.wireSegment == null) {
                                    nodeUserData.wireSegment = new WireSegment(node);
                                }
                                // The loop does not break, so if several nodes match, the last one
                                // wins. A missing context, or no matching node, leaves the slot
                                // null.
                                segments[i] = nodeUserData.wireSegment;
                            }
                        }
                    }
                }
                // keep array slots aligned with the serialized order even when a segment is missing
                i++;
            }
        }
    }
}

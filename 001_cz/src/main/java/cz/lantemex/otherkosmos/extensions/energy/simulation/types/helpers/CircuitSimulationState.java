/*
 * Keeps a map from Id keys to circuit contexts and saves and restores that map through libGDX
 * Json. A context is stored only when its user data is an Id, and that same Id is its map key. On
 * write, each context becomes a CircuitContextSnapshot and is stored as a two-element array of key
 * and snapshot. On read, each snapshot is rebuilt and its key is set back as the context's user
 * data, so lookups and removals by Id keep working after a load.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import cz.lantemex.otherkosmos.circuitsolver.CircuitContext;
import cz.lantemex.otherkosmos.circuitsolver.CircuitContextSnapshot;
import cz.lantemex.otherkosmos.map.Position;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CircuitSimulationState implements Json.Serializable, java.io.Serializable {
    private static final long serialVersionUID = 7413883829927995557L;

    /**
     * Key made of a position and an index. The index defaults to 0, so the one-argument
     * constructor gives index 0 at that position. equals and hashCode use the same two fields, so
     * equal keys always land in the same bucket.
     */
    public static class Id {
        public final static String JSON_NAME = "circuitContextId";
        public Position pos;
        public int i = 0;

        public Id() {
        }

        public Id(Position pos) {
            this.pos = pos;
        }

        public Id(Position pos, int i) {
            this.pos = pos;
            this.i = i;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && getClass() == obj.getClass()) {
                return pos.equals(((Id) obj).pos) && i == ((Id) obj).i;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(pos, i);
        }
    }

    /**
     * Each context is stored under the Id held in its own user data.
     */
    private HashMap<Id, CircuitContext> circuits = new HashMap<>();

    public void addCircuit(CircuitContext ctx) {
        Object id = ctx.getUserData();
        // Null user data or user data of another type leaves id null, so the context is ignored.
        // Adding a second context with an equal Id replaces the first.
        if (!(id instanceof Id)) {
            id = null;
        }
        if (id != null) {
            circuits.put((Id) id, ctx);
        }
    }

    public void removeCircuit(CircuitContext ctx) {
        Object id = ctx.getUserData();
        // As in addCircuit, a context without an Id in its user data is not removed.
        if (!(id instanceof Id)) {
            id = null;
        }
        if (id != null) {
            circuits.remove(id);
        }
    }

    public CircuitContext getCircuit(Id id) {
        return circuits.get(id);
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers are included in the next
     * write.
     */
    public HashMap<Id, CircuitContext> getCircuits() {
        return circuits;
    }

    @Override
    public void write(Json json) {
        // Written shape is "circuits": [[id, snapshot], [id, snapshot], ...], and read walks the
        // entries child by child in that order.
        json.writeArrayStart("circuits");
        for (Map.Entry<Id, CircuitContext> entry : circuits.entrySet()) {
            try {
                CircuitContextSnapshot snapshot = new CircuitContextSnapshot(entry.getValue());
                json.writeArrayStart();
                json.writeValue(entry.getKey());
                json.writeValue(snapshot);
                json.writeArrayEnd();
            } catch (CloneNotSupportedException e) {
                System.err.println("CircuitContext contains some components that does not support clonning.");
                e.printStackTrace();
            }
        }
        json.writeArrayEnd();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        JsonValue array = jsonData.get("circuits");
        // When the key is absent, the map is left exactly as it was.
        if (array == null) {
            return;
        }
        for (JsonValue circuitEntry = array.child(); circuitEntry != null; circuitEntry = circuitEntry.next()) {
            // The first child of each pair is the Id and the second is its snapshot, matching the
            // order used in write.
            JsonValue positionVal = circuitEntry.child();
            Id id = json.readValue(Id.class, positionVal);
            JsonValue circuitVal = positionVal.next();
            CircuitContextSnapshot snapshot = json.readValue(CircuitContextSnapshot.class, circuitVal);
            try {
                CircuitContext ctx = snapshot.construct();
                if (ctx != null) {
                    // Restores the user-data link that addCircuit and removeCircuit use to find
                    // this context's key.
                    ctx.setUserData(id);
                    circuits.put(id, ctx);
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}

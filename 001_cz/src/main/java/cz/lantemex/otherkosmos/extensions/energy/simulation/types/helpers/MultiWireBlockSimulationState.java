/*
 * Holds one segment slot per channel of a multi-wire block, eight by default, and saves the array
 * through libGDX Json. Getters return null for indexes outside the array, and setters ignore them.
 * Slots are compared by reference, so removal and replacement only touch slots that hold that
 * exact object.
 */
package cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class MultiWireBlockSimulationState implements Json.Serializable, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public final static int CHANNELS = 8;

    /**
     * The array index is the channel number, and null means the channel has no segment.
     */
    private MultiWireSegment[] segments; //by channel

    public MultiWireBlockSimulationState() {
        this(CHANNELS);
    }

    public MultiWireBlockSimulationState(int numberOfChannels) {
        this.segments = new MultiWireSegment[numberOfChannels];
    }

    public MultiWireSegment getSegment(int index) {
        if (index >= 0 && index < segments.length) {
            return segments[index];
        }
        return null;
    }

    /**
     * The result has one slot per requested index, in the requested order. Out-of-range indexes
     * leave null, so indexes (1, 9) on 8 channels give [segments[1], null].
     */
    public MultiWireSegment[] getSegments(int... indexes) {
        MultiWireSegment[] subset = new MultiWireSegment[indexes.length];
        int j = 0;
        for (int i : indexes) {
            if (i >= 0 && i < segments.length) {
                subset[j] = segments[i];
            }
            j++;
        }
        return subset;
    }

    public MultiWireSegment[] getAll() {
        // Shallow copy: the array is new, but the segment objects are shared with this state.
        return segments.clone();
    }

    public int size() {
        return segments.length;
    }

    public void setSegment(int index, MultiWireSegment segment) {
        if (index >= 0 && index < segments.length) {
            segments[index] = segment;
        }
    }

    public void setSegments(MultiWireSegment[] newSegments, int... indexes) {
        // newSegments[j] goes to channel indexes[j]. Null arguments or arrays of different lengths
        // make the call do nothing.
        if (newSegments == null || indexes == null || newSegments.length != indexes.length) {
            return;
        }
        int j = 0;
        for (int i : indexes) {
            if (i >= 0 && i < segments.length) {
                segments[i] = newSegments[j];
            }
            j++;
        }
    }

    public void removeSegment(int channel, MultiWireSegment segment) {
        if (channel < 0 || channel >= segments.length) {
            return;
        }
        // The slot is cleared only when it still holds this same instance, so a segment that was
        // already replaced is not wiped.
        if (segments[channel] == segment) {
            segments[channel] = null;
        }
    }

    /**
     * One segment object can fill several channels, and every slot holding it is swapped.
     */
    public void replaceSegment(MultiWireSegment what, MultiWireSegment with) {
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
        MultiWireSegment[] loaded = json.readValue("segments", MultiWireSegment[].class, jsonData);
        // The loaded array's length becomes the channel count. When the key is missing, a fresh
        // empty array of CHANNELS slots is used instead.
        if (loaded != null) {
            segments = loaded;
        } else {
            segments = new MultiWireSegment[CHANNELS];
        }
    }
}

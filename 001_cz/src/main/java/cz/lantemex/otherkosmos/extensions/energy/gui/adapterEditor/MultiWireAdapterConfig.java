/*
 * Stores an adapter's whole setup: the side facing the multi-wire bus and a list of channel
 * bindings, with the logic side always taken as the opposite of the bus side. A config comes
 * either from createDefault or from the setters, and normalize repairs nulls and out-of-range
 * values before the config is stored.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui.adapterEditor;

import cz.lantemex.otherkosmos.extensions.energy.block.types.MultiWireBlock;
import cz.lantemex.otherkosmos.map.Position;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiWireAdapterConfig implements Serializable {

    private Position.Direction busSide = Position.Direction.FRONT;
    private List<MultiWireAdapterBinding> bindings = new ArrayList<>();

    public Position.Direction getBusSide() {
        return busSide;
    }

    public void setBusSide(Position.Direction busSide) {
        this.busSide = busSide;
    }

    public Position.Direction getLogicSide() {
        return busSide.getOpposite();
    }

    /**
     * Returns the field itself, so changes made to the returned list change this config.
     */
    public List<MultiWireAdapterBinding> getBindings() {
        return bindings;
    }

    public void setBindings(List<MultiWireAdapterBinding> bindings) {
        this.bindings = bindings;
    }

    /**
     * Builds one disabled binding per MultiWireBlock.CHANNELS entry, mapping channel i straight to
     * device input port i.
     */
    public static MultiWireAdapterConfig createDefault() {
        MultiWireAdapterConfig cfg = new MultiWireAdapterConfig();
        for (int i = 0; i < MultiWireBlock.CHANNELS; i++) {
            MultiWireAdapterBinding b = new MultiWireAdapterBinding();
            b.setEnabled(false);
            b.setChannelIndex(i);
            b.setEndpointKind(MultiWireAdapterBinding.EndpointKind.DEVICE_INPUT);
            b.setEndpointIndex(i);
            cfg.bindings.add(b);
        }
        return cfg;
    }

    /**
     * Repairs in place; null entries in the list are skipped and kept.
     */
    public void normalize() {
        if (busSide == null) busSide = Position.Direction.FRONT;
        if (bindings == null) bindings = new ArrayList<>();

        for (MultiWireAdapterBinding b : bindings) {
            if (b == null) continue;
            // Channel is clamped to 0..7, so -2 becomes 0 and 9 becomes 7; the endpoint index gets
            // only a lower bound, since the port count depends on the device.
            if (b.getChannelIndex() < 0) b.setChannelIndex(0);
            if (b.getChannelIndex() > 7) b.setChannelIndex(7);
            if (b.getEndpointIndex() < 0) b.setEndpointIndex(0);
            if (b.getEndpointKind() == null) b.setEndpointKind(MultiWireAdapterBinding.EndpointKind.DEVICE_INPUT);
        }
    }

    @Override
    public String toString() {
        return "MultiWireAdapterConfig{" +
            "busSide=" + busSide +
            ", bindings=" + bindings +
            '}';
    }
}

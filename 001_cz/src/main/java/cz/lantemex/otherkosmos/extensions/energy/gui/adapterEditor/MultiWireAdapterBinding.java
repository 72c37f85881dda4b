/*
 * Holds one adapter rule for a single wire channel: whether it is active, which channel it uses,
 * whether it targets the input or the output side of the neighbouring logic device, and which port
 * index on that side. It is a plain Java-serializable bean, so a whole list of them can be stored
 * inside an adapter config.
 */
package cz.lantemex.otherkosmos.extensions.energy.gui.adapterEditor;

import java.io.Serializable;

public class MultiWireAdapterBinding implements Serializable {

    /**
     * Chooses which port list of the device the endpoint index counts into.
     */
    public enum EndpointKind {
        DEVICE_INPUT,
        DEVICE_OUTPUT
    }

    private boolean enabled = true;
    private int channelIndex = 0; // 0..7 (wire channel)
    private EndpointKind endpointKind = EndpointKind.DEVICE_INPUT;
    private int endpointIndex = 0; // index within selected device side

    public MultiWireAdapterBinding() {}

    /**
     * Stores the arguments as given, with no range checks; clamping happens later in
     * MultiWireAdapterConfig.normalize.
     */
    public MultiWireAdapterBinding(boolean enabled, int channelIndex, EndpointKind endpointKind, int endpointIndex) {
        this.enabled = enabled;
        this.channelIndex = channelIndex;
        this.endpointKind = endpointKind;
        this.endpointIndex = endpointIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public EndpointKind getEndpointKind() {
        return endpointKind;
    }

    public void setEndpointKind(EndpointKind endpointKind) {
        this.endpointKind = endpointKind;
    }

    public int getEndpointIndex() {
        return endpointIndex;
    }

    public void setEndpointIndex(int endpointIndex) {
        this.endpointIndex = endpointIndex;
    }

    @Override
    public String toString() {
        return "Binding{" +
            "enabled=" + enabled +
            ", channel=" + channelIndex +
            ", kind=" + endpointKind +
            ", port=" + endpointIndex +
            '}';
    }
}

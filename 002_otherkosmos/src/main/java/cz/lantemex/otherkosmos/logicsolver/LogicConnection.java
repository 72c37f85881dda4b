package cz.lantemex.otherkosmos.logicsolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Represents a connection between a single output and multiple inputs.
 * The connection is aware of if there is no output or more than one output is attempted to be connected.
 */
public class LogicConnection {
    private LogicOutput output;
    /**
     * Inputs are held here only while there is no output; once connected they are tracked by the
     * output.
     */
    private HashSet<LogicInput> inputs = new HashSet<>();

    /**
     * Add new input to the connection.
     * If there is no output present in this connection, it is delayed until the output is connected.
     * @return {@link LogicOutput#connect(LogicInput)} or an empty collection if no output is present.
     */
    public Collection<LogicDevice> connect(LogicInput input) {
        if(output == null) {
            this.inputs.add(input);
            return Collections.emptyList();
        }

        return this.output.connect(input);
    }

    /**
     * Set the output in the connection.
     * If an output is already present, all its inputs are disconnected from it and connected to the new output.
     * @return A collection of triggered devices that now need to be updated. (Optimized to exclude cyclic dependencies not needing to be updated.)
     */
    public Collection<LogicDevice> connect(LogicOutput output) {
        HashSet<LogicDevice> allCyclicDependencies = new HashSet<>();

        if(this.output == null) {
            for (LogicInput input : this.inputs) {
                allCyclicDependencies.addAll(output.connect(input));
            }
            // The waiting inputs now belong to the output, so this set is emptied.
            this.inputs.clear();
        }
        else {
            // Copied to an array first because disconnect changes the output's input collection
            // during the loop.
            LogicInput[] inputs = this.output.getConnectedInputs().toArray(new LogicInput[this.output.getConnectedInputs().size()]);

            for (LogicInput input : inputs) {
                allCyclicDependencies.addAll(this.output.disconnect(input));
                allCyclicDependencies.addAll(output.connect(input));
            }
        }

        this.output = output;

        // optimize cyclic collections
        allCyclicDependencies.removeIf(d -> !d.isUpdateNeeded());

        return allCyclicDependencies;
    }

    /**Remove an input from the connection.
     * @return {@link LogicOutput#disconnect(LogicInput)} or an empty collection if no output is present.
     */
    public Collection<LogicDevice> disconnect(LogicInput input) {
        if(output == null) {
            inputs.remove(input);
            return Collections.emptyList();
        }

        return output.disconnect(input);
    }

    /**
     * Remove an output from the connection, disconnecting all its inputs and placing them back into {@link LogicConnection#inputs}.
     * @return A collection of triggered devices that now need to be updated. (Optimized to exclude cyclic dependencies not needing to be updated.)
     */
    public Collection<LogicDevice> disconnect(LogicOutput output) {
        HashSet<LogicDevice> allCyclicDependencies = new HashSet<>();

        // A different or null output is ignored, and the result is empty.
        if(this.output == output && output != null)
        {
            ArrayList<LogicInput> connectedInputs = new ArrayList<>(this.output.getConnectedInputs());
            for(LogicInput input : connectedInputs) {
                allCyclicDependencies.addAll(this.output.disconnect(input));
                // Inputs go back to the waiting set so that a later output picks them up again.
                this.inputs.add(input);
            }
            this.output = null;
        }

        // optimize cyclic collections
        allCyclicDependencies.removeIf(d -> !d.isUpdateNeeded());

        return allCyclicDependencies;
    }

    /**
     * Disconnect all inputs from the output of the connection.
     * @return A collection of triggered devices that now need to be updated. (Optimized to exclude cyclic dependencies not needing to be updated.)
     */
    public Collection<LogicDevice> disconnectAll() {
        HashSet<LogicDevice> allCyclicDependencies = new HashSet<>();

        if(output == null)
            return Collections.emptyList();

        // Copied because disconnect changes the live collection; unlike disconnect(LogicOutput),
        // the inputs are not kept for a later output.
        ArrayList<LogicInput> connectedInputs = new ArrayList<>(output.getConnectedInputs());
        for(LogicInput input : connectedInputs)
            allCyclicDependencies.addAll(output.disconnect(input));

        // optimize cyclic collections
        allCyclicDependencies.removeIf(d -> !d.isUpdateNeeded());

        return allCyclicDependencies;
    }

    public Collection<LogicInput> getConnectedInputs() {
        return Collections.unmodifiableCollection(inputs);
    }

    public LogicOutput getConnectedOutput() { return output; }
}

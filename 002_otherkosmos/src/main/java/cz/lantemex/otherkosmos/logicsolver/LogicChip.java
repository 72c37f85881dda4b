package cz.lantemex.otherkosmos.logicsolver;

import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicExpression;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Represents a compiled logic circuit. Extends {@link LogicDevice}, allowing multiple chips to be connected to one another.
 * Contains multiple inputs and outputs as specified in the architecture of a compiled logic circuit.
 * Contains multiple expressions representing the computed outputs of the chip.
 */
public class LogicChip extends LogicDevice {
    /**All devices making up the chip.**/
    List<LogicDevice> devices;
    /**All inputs of the chip.**/
    List<NamedInput> namedInputs;
    /**All outputs of the chip.**/
    List<LogicOutput> sourceOutputs;
    /**All expressions representing the computed outputs of the chip.**/
    LogicExpression[] expressions;

    /**
     * Used by {@link LogicCircuitCompiler} to generate a chip instance.
     * @param devices All devices making up the chip.
     * @param namedInputs All inputs of the chip.
     * @param sourceOutputs All outputs of the chip.
     * @param expressions All expressions representing the computed outputs of the chip.
     */
    public LogicChip(List<LogicDevice> devices, List<NamedInput> namedInputs, List<LogicOutput> sourceOutputs, LogicExpression... expressions) {
        // The chip has no inputs of its own in the base class; its inputs come from namedInputs
        // and it has one output for each expression.
        super(0, expressions.length);
        this.devices = devices;
        this.namedInputs = namedInputs;
        this.sourceOutputs = sourceOutputs;
        this.expressions = expressions;

        // assign inputs to this chip
        for (NamedInput namedInput : namedInputs) {
            // Inputs are moved to this chip, so changes on them go to the chip, not to the devices
            // that held them before.
            namedInput.getInput().setDevice(this);
        }
    }

    public List<LogicDevice> getDevices() {
        return devices;
    }

    public List<NamedInput> getNamedInputs() {
        return namedInputs;
    }
    public LogicOutput getSourceOutput(int i) { return sourceOutputs.get(i); }

    /**@return The first input, or null if the chip has no inputs.**/
    @Override
    public LogicInput getInput() {
        if(namedInputs.isEmpty())
            return null;
        return namedInputs.get(0).getInput();
    }

    @Override
    public LogicInput getInput(int i) {
        // An out-of-range index gives null instead of an exception.
        if(i < 0 || i >= namedInputs.size())
            return null;

        return namedInputs.get(i).getInput();
    }

    @Override
    public List<LogicInput> getInputs() {
        // Builds a new read-only list on each call; later changes to namedInputs are not shown in
        // it.
        return Collections.unmodifiableList(namedInputs.stream().map(namedInput -> namedInput.getInput()).collect(Collectors.toList()));
    }

    @Override
    protected boolean computeOutputValue(int i) {
        // Indices past the expressions give false; a negative index still throws.
        if(expressions != null && i < expressions.length)
            return expressions[i].getValue();
        else
            return false;
    }

    @Override
    public ILogicValue getOutputValueExpression(int i) {
        if(expressions != null && i < expressions.length)
            return expressions[i];
        else
            return null;
    }
}

/*
 * Turns the wiring of a LogicChip into a readable infix formula for one chip output. printOutput
 * starts from the chip's source output, finds the device that owns it, and recurses through each
 * gate's inputs back to named chip inputs or unconnected pins. Input names are copied into a map
 * once, at construction.
 */
package cz.lantemex.otherkosmos.logicsolver.utils;

import cz.lantemex.otherkosmos.logicsolver.LogicChip;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.LogicInput;
import cz.lantemex.otherkosmos.logicsolver.LogicOutput;
import cz.lantemex.otherkosmos.logicsolver.NamedInput;
import cz.lantemex.otherkosmos.logicsolver.gates.AndGate;
import cz.lantemex.otherkosmos.logicsolver.gates.NAndGate;
import cz.lantemex.otherkosmos.logicsolver.gates.NotGate;
import cz.lantemex.otherkosmos.logicsolver.gates.OrGate;
import cz.lantemex.otherkosmos.logicsolver.gates.XOrGate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionPrinter
{
    private final LogicChip chip;
    /**
     * Keyed by the input object itself, so lookups depend on LogicInput's equals and hashCode.
     */
    private final Map<LogicInput, String> inputNames = new HashMap<>();

    public ExpressionPrinter(LogicChip chip)
    {
        this.chip = chip;
        for (NamedInput ni : chip.getNamedInputs())
            inputNames.put(ni.getInput(), ni.getName());
    }

    public String printOutput(int outputIndex)
    {
        LogicOutput out = chip.getSourceOutput(outputIndex);
        return printFromOutput(out);
    }

    /**
     * The recursion ends only where it reaches a named input, an open pin, an ownerless output or
     * a source device, so it needs wiring without loops.
     */
    private String printFromOutput(LogicOutput output)
    {
        LogicDevice source = findSourceDevice(output);
        if (source == null)
            return "<?>";
        // a device without inputs is a signal source, printed by its input name
        if (source.getInputs().isEmpty())
            return resolveNamedInput(output);
        return printGate(source);
    }

    private String printGate(LogicDevice gate)
    {
        List<LogicInput> inputs = gate.getInputs();

        // A NOT gate reads only input 0; every other gate reads inputs 0 and 1, e.g. AND over A
        // and NOT B prints (A AND (NOT B)).
        if (gate instanceof NotGate)
        {
            String operand = printFromInput(inputs.get(0));
            return "(NOT " + operand + ")";
        }

        String left = printFromInput(inputs.get(0));
        String right = printFromInput(inputs.get(1));

        if (gate instanceof AndGate)
            return "(" + left + " AND " + right + ")";
        if (gate instanceof NAndGate)
            return "(" + left + " NAND " + right + ")";
        if (gate instanceof OrGate)
            return "(" + left + " OR " + right + ")";
        if (gate instanceof XOrGate)
            return "(" + left + " XOR " + right + ")";

        // Devices of any other type print as (?), after both of their inputs have already been
        // printed.
        return "(?)";
    }

    private String printFromInput(LogicInput input)
    {
        String name = inputNames.get(input);
        if (name != null)
            return name;

        // an unconnected input reads as logical zero
        LogicOutput connected = input.getConnectedOutput();
        if (connected == null)
            return "0";

        return printFromOutput(connected);
    }

    /**
     * Linear scan over all devices: the first whose outputs contain this output wins, and null
     * means that no device owns it.
     */
    private LogicDevice findSourceDevice(LogicOutput output)
    {
        for (LogicDevice d : chip.getDevices())
            if (d.getOutputs().contains(output))
                return d;
        return null;
    }

    private String resolveNamedInput(LogicOutput output)
    {
        // Matches by reference on the connected output; HashMap order leaves the pick unspecified
        // when several named inputs share one output.
        for (Map.Entry<LogicInput, String> e : inputNames.entrySet())
            if (e.getKey().getConnectedOutput() == output)
                return e.getValue();
        return "IN?";
    }
}

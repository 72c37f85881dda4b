/*
 * Turns a collection of connected devices into a single LogicChip. Each input not fed by any
 * output becomes a chip input named IN0, IN1 and so on, in stream order. Each output that feeds no
 * input becomes a chip output, provided its value is a LogicExpression. The chip receives the
 * devices, these inputs, the outputs and their expressions, and its constructor then assigns the
 * free inputs to the chip.
 */
package cz.lantemex.otherkosmos.logicsolver;

import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LogicCircuitCompiler {
    public static LogicChip compile(Collection<LogicDevice> devices) {
        List<NamedInput> namedInputs = new ArrayList<>();
        List<LogicExpression> expressions = new ArrayList<>();
        List<LogicOutput> outputs = new ArrayList<>();

        int idx = 0;
        for (LogicInput input : getInputs(devices)) {
            // The post-increment makes the first name IN0.
            namedInputs.add(new NamedInput("IN"+idx++, input));
        }
        for (LogicOutput output : getOutputs(devices)) {
            ILogicValue value = output.getValueExpression();
            // Outputs whose value is not a LogicExpression get no expression and are left out of
            // the chip, so outputs and expressions stay index-aligned.
            if (value instanceof LogicExpression) {
                outputs.add(output);
                expressions.add((LogicExpression) value);
            }
        }

        return new LogicChip(
            devices.stream().toList(),
            namedInputs,
            outputs,
            expressions.toArray(LogicExpression[]::new)
        );
    }

    private static List<LogicInput> getInputs(Collection<LogicDevice> devices) {
        // Inputs with no connected output are the circuit's free inputs.
        return devices.stream()
                .flatMap(d -> d.getInputs().stream())
                .filter(i -> i.getConnectedOutput() == null)
                .toList();
    }

    private static List<LogicOutput> getOutputs(Collection<LogicDevice> devices) {
        // Outputs with no connected inputs are the circuit's results.
        return devices.stream()
                .flatMap(d -> d.getOutputs().stream())
                .filter(o -> o.getConnectedInputs().isEmpty())
                .toList();
    }
}

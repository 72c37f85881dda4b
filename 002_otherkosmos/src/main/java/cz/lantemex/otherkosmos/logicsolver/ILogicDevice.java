package cz.lantemex.otherkosmos.logicsolver;

import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;

/**
 * Represents a digital component in a logic circuit.
 */
public interface ILogicDevice {
    /**
     * The forms without an index give the first input or output.
     */
    LogicInput getInput();
    LogicOutput getOutput();
    LogicInput getInput(int i);
    LogicOutput getOutput(int i);

    boolean getOutputValue(int i);
    ILogicValue getOutputValueExpression(int i);
}

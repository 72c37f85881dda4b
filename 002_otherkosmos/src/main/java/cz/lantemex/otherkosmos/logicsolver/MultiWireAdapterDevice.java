/*
 * Copies each of eight inputs to the output with the same index.
 */
package cz.lantemex.otherkosmos.logicsolver;

import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;

public class MultiWireAdapterDevice extends LogicDevice {

	public static final int CHANNELS = 8;

	public MultiWireAdapterDevice() {
		super(CHANNELS, CHANNELS);
	}

	@Override
	protected boolean computeOutputValue(int i) {
		LogicInput input = getInput(i);
		return input != null && input.getValue();
	}

	@Override
	public ILogicValue getOutputValueExpression(int i) {
		// With no expression set, each output's getValueExpression falls back to a fresh
		// LogicVariable.
		return null;
	}



}

package cz.lantemex.otherkosmos.circuitsolver.logic;

import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.DummyElement;
import cz.lantemex.otherkosmos.circuitsolver.ICircuitSolvedListener;

/**
 * An idealized logic gate with one input terminal and an output terminal. It recognizes signals as high if the
 * voltage is above the threshold.
 * 
 */
public class NotGate extends LogicGate
{
	public class InputComponent extends DummyElement implements ICircuitSolvedListener
	{
		@Override
		public Component getParent()
		{
			return NotGate.this;
		}

		@Override
		public void onCircuitSolved()
		{
			// Re-evaluates the gate every time this input's circuit is solved.
			NotGate.this.updateOutput();
		}
	}

	private final InputComponent input;

	public final DummyElement.Terminal inputTerminal;
	
	{
		input = new InputComponent();

		inputTerminal = input.terminal;
	}

	/**
	 * Constructs an idealized NOT gate
	 */
	public NotGate()
	{

	}

	/**
	 * Performs a deep copy of the component
	 * 
	 * @param g
	 *            the component to be copied
	 */
	public NotGate(NotGate g)
	{
		super(g);
	}

	@Override
	public Circuit[] getCircuits()
	{
		return super.getCircuits(input);
	}

	@Override
	protected void updateOutput()
	{
		// Unpowered output stays at gnd; powered, it inverts the input, so an unconnected input
		// gives vcc.
		outputSwitch.toggle(isPowered() && !getInputState(inputTerminal));
	}

	@Override
	public AbstractTerminal[] getTerminals()
	{
		return new AbstractTerminal[] { outputTerminal, vccTerminal, gndTerminal, inputTerminal };
	}
}

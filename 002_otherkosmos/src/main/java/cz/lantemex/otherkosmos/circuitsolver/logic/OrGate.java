package cz.lantemex.otherkosmos.circuitsolver.logic;

import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.DummyElement;
import cz.lantemex.otherkosmos.circuitsolver.ICircuitSolvedListener;

/**
 * An idealized logic gate with two input terminals and an output terminal. It recognizes signals as high if the
 * voltage is above the threshold.
 * 
 */
public class OrGate extends LogicGate
{
	public class InputComponent extends DummyElement implements ICircuitSolvedListener
	{
		@Override
		public Component getParent()
		{
			return OrGate.this;
		}

		@Override
		public void onCircuitSolved()
		{
			// Re-evaluates the gate every time this input's circuit is solved.
			OrGate.this.updateOutput();
		}
	}

	private final InputComponent input1;
	private final InputComponent input2;

	public final DummyElement.Terminal firstInput;
	public final DummyElement.Terminal secondInput;
	
	{
		input1 = new InputComponent();
		input2 = new InputComponent();

		firstInput = input1.terminal;
		secondInput = input2.terminal;
	}

	/**
	 * Constructs an idealized OR gate
	 */
	public OrGate()
	{

	}

	/**
	 * Performs a deep copy of the component
	 * 
	 * @param g
	 *            the component to be copied
	 */
	public OrGate(OrGate g)
	{
		super(g);
	}

	@Override
	public Circuit[] getCircuits()
	{
		return super.getCircuits(input1, input2);
	}

	@Override
	protected void updateOutput()
	{
		// Powered and either input high sends the output to vcc; the second input is read only
		// when the first is low.
		outputSwitch.toggle(isPowered() && (getInputState(firstInput) || getInputState(secondInput)));
	}

	@Override
	public AbstractTerminal[] getTerminals()
	{
		return new AbstractTerminal[] { outputTerminal, vccTerminal, gndTerminal, firstInput, secondInput };
	}
}

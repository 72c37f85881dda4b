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
public class NAndGate extends LogicGate
{
	public class InputComponent extends DummyElement implements ICircuitSolvedListener
	{
		@Override
		public Component getParent()
		{
			return NAndGate.this;
		}

		@Override
		public void onCircuitSolved()
		{
			// Re-evaluates the gate every time this input's circuit is solved.
			NAndGate.this.updateOutput();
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
	 * Constructs an idealized NAND gate
	 */
	public NAndGate()
	{

	}

	/**
	 * Performs a deep copy of the component
	 * 
	 * @param g
	 *            the component to be copied
	 */
	public NAndGate(NAndGate g)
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
		// Unlike the other gates, the output is driven to vcc when unpowered, as the expression is
		// true once isPowered fails.
		outputSwitch.toggle(!isPowered() || !getInputState(firstInput) || !getInputState(secondInput));
	}

	@Override
	public AbstractTerminal[] getTerminals()
	{
		return new AbstractTerminal[] { outputTerminal, vccTerminal, gndTerminal, firstInput, secondInput };
	}
}

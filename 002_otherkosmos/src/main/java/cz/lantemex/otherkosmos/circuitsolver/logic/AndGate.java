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
public class AndGate extends LogicGate
{
	/**
	 * Input terminal element; re-evaluates the gate every time its circuit is solved.
	 */
	public class InputComponent extends DummyElement implements ICircuitSolvedListener
	{
		@Override
		public Component getParent()
		{
			return AndGate.this;
		}

		@Override
		public void onCircuitSolved()
		{
			AndGate.this.updateOutput();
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
	 * Constructs an idealized AND gate
	 */
	public AndGate()
	{

	}

	/**
	 * Performs a deep copy of the component
	 * 
	 * @param g
	 *            the component to be copied
	 */
	public AndGate(AndGate g)
	{
		super(g);
	}

	@Override
	public Circuit[] getCircuits()
	{
		// Output-switch circuits plus both input circuits, each listed once.
		return super.getCircuits(input1, input2);
	}

	@Override
	protected void updateOutput()
	{
		// Output goes to vcc only when powered and both inputs are high; otherwise it is held at
		// gnd.
		outputSwitch.toggle(isPowered() && getInputState(firstInput) && getInputState(secondInput));
	}

	@Override
	public AbstractTerminal[] getTerminals()
	{
		return new AbstractTerminal[] { outputTerminal, vccTerminal, gndTerminal, firstInput, secondInput };
	}
}

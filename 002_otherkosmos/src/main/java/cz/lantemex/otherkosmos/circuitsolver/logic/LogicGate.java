/*
 * Base for logic gates that drive their output through an SPDT switch. Vcc is the switch's first
 * terminal, ground its second and the output its common terminal, so a true switch state ties the
 * output to vcc and false ties it to ground. After every circuit solve the switch calls
 * updateOutput, which subclasses implement to choose the new state from isPowered and
 * getInputState.
 */
package cz.lantemex.otherkosmos.circuitsolver.logic;

import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.DummyElement;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.circuitsolver.components.advanced.SPDTSwitch;

import java.util.Arrays;
import java.util.HashSet;

public abstract class LogicGate extends Component
{
	/**
	 * An input counts as high only when it is strictly more than 1 V above ground; for example,
	 * 3.3 V over a 0 V ground is high, while exactly 1 V is low.
	 */
	public static final float LOGIC_1_THRESHOLD = 1;

	protected final SPDTSwitch outputSwitch = new SPDTSwitch(false)
	{
		@Override
		protected void circuitSolved()
		{
			updateOutput();
		}
	};
	
	public final DummyElement.Terminal vccTerminal = outputSwitch.firstTerminalComponent.terminal;
	public final DummyElement.Terminal gndTerminal = outputSwitch.secondTerminalComponent.terminal;
	public final DummyElement.Terminal outputTerminal = outputSwitch.commonTerminalComponent.terminal;

	public LogicGate()
	{

	}

	public LogicGate(LogicGate g)
	{
		super(g);
	}

	public Circuit[] getCircuits(Element... components)
	{
		HashSet<Circuit> circuits = new HashSet<Circuit>(8);
		
		circuits.addAll(Arrays.asList(outputSwitch.getCircuits()));
		
		for(Element c : components)
			circuits.add(c.getCircuit());

		return circuits.toArray(new Circuit[circuits.size()]);
	}

	public boolean isPowered()
	{
		// The gate is powered only when both supply terminals have nodes and their dummy elements
		// report the same circuit.
		return vccTerminal.getConnectedNode() != null && gndTerminal.getConnectedNode() != null && vccTerminal.getComponent().getCircuit() == gndTerminal.getComponent().getCircuit();
	}

	public boolean getInputState(AbstractTerminal input)
	{
		// Reads the ground node's voltage, so this needs a connected ground terminal; a
		// disconnected input reads as low.
		return input.getConnectedNode() != null && input.getConnectedNode().getVoltage() - gndTerminal.getConnectedNode().getVoltage() > LOGIC_1_THRESHOLD;
	}

	protected abstract void updateOutput();
}

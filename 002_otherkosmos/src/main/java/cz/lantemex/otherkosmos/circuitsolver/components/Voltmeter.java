package cz.lantemex.otherkosmos.circuitsolver.components;

import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.DummyElement;

/**
 * This component may be used as a voltmeter.
 * <p>Voltmeter reads the voltage between its terminals.
 * Voltmeter's internal resistance can be viewed as infinite, its function is only to display the voltage.
 */
public class Voltmeter extends Component {
	/**
	 * Substitute component for voltmeter terminal.
	 */
	public class TerminalComponent extends DummyElement {
		@Override
		public Component getParent() {
			return Voltmeter.this;
		}
	}
	
	/**
	 * Each terminal gets its own placeholder element, so the two terminals can sit in different
	 * circuits.
	 */
	private transient TerminalComponent positiveTerminalComponent = new TerminalComponent();
	private transient TerminalComponent negativeTerminalComponent = new TerminalComponent();
	
	public final transient DummyElement.Terminal positiveTerminal = positiveTerminalComponent.terminal;
	public final transient DummyElement.Terminal negativeTerminal = negativeTerminalComponent.terminal;
	
	/**
	 * Creates a new voltmeter component.
	 */
	public Voltmeter() {}
	
	/**
	 * Copy constructor.
	 * @param v The voltmeter to copy.
	 */
	public Voltmeter(Voltmeter v) {}
	
	@Override
	public AbstractTerminal[] getTerminals() {
		return new AbstractTerminal[] {positiveTerminal, negativeTerminal};
	}
	
	@Override
	public Circuit[] getCircuits() {
		if(positiveTerminalComponent.getCircuit() == negativeTerminalComponent.getCircuit()) {
			return new Circuit[] { positiveTerminalComponent.getCircuit() };
		}
		return new Circuit[] {positiveTerminalComponent.getCircuit(), negativeTerminalComponent.getCircuit() };
	}
	
	/**
	 * Gets the voltage between the voltmeter terminals.
	 * <p>If the terminals are unconnected, or on different circuits, voltmeter returns 0 since no voltage can be read.
	 * @return The read voltage.
	 */
	public double getVoltage() {
		// Voltages from separate circuits have no common reference, so a reading of zero is
		// returned.
		if(positiveTerminalComponent.getCircuit() != negativeTerminalComponent.getCircuit()) {
			return 0;
		}
		
		if(!positiveTerminal.isConnected() || !negativeTerminal.isConnected()) {
			return 0;
		}
		
		return positiveTerminal.getConnectedNode().getVoltage() - negativeTerminal.getConnectedNode().getVoltage();
	}
	
	@Override
	public String toString() {
		return "Voltmeter";
	}
}

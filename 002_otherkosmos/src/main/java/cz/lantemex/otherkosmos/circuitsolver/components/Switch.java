package cz.lantemex.otherkosmos.circuitsolver.components;

import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.DummyElement;
import cz.lantemex.otherkosmos.circuitsolver.IConnectionChangedListener;
import cz.lantemex.otherkosmos.circuitsolver.Node;

/**
 * Switch, but only has 2 terminals. This differs from real switch that can have 3. Toggling the state of a Switch may split or merge circuits.
 */
public class Switch extends Component {
	/**
	 * Substitute component for switch terminal.
	 */
	public class TerminalComponent extends DummyElement implements IConnectionChangedListener {
		@Override
		public void onConnectionChanged() {
			// When a terminal is reconnected, the merged node is rebuilt if the switch is on.
			// Turning off is handled only by updateConnection.
			setupMultiNode();
		}
		
		@Override
		public Component getParent() {
			return Switch.this;
		}
	}
	
	private transient TerminalComponent firstTerminalComponent = new TerminalComponent();
	private transient TerminalComponent secondTerminalComponent = new TerminalComponent();
	
	public final transient DummyElement.Terminal firstTerminal = firstTerminalComponent.terminal;
	public final transient DummyElement.Terminal secondTerminal = secondTerminalComponent.terminal;
	
	protected boolean state;
	
	public Switch() {
		this(false);
	}
	
	public Switch(boolean state) {
		this.state = state;
		updateConnection();
	}
	
	public Switch(Switch s) {
		super(s);
		this.state = s.state;
		updateConnection();
	}
	
	@Override
	public Circuit[] getCircuits() {
		// Both terminals in one circuit report that circuit once, otherwise each terminal's
		// circuit is listed.
		if(firstTerminalComponent.getCircuit() == secondTerminalComponent.getCircuit()) {
			return new Circuit[] { firstTerminalComponent.getCircuit() };
		}
		return new Circuit[] {firstTerminalComponent.getCircuit(), secondTerminalComponent.getCircuit() };
	}
	
	/**
	 * Checks whether the switch is on.
	 * @return True if the switch is on.
	 */
	public boolean isOn() {
		return state;
	}
	
	/**
	 * Toggles the current state of the switch.
	 */
	public void toggle() {
		state = !state;
		updateConnection();
	}
	
	/**
	 * Sets the state of the switch to the specified state.
	 * @param state The state to set to.
	 */
	public void toggle(boolean state) {
		this.state = state;
		updateConnection();
	}
	
	/**
	 * Gets the current state of the switch.
	 * @return The current switch state.
	 */
	public boolean getState() {
		return state;
	}
	
	private void updateConnection() {
		Node n1 = firstTerminal.getConnectedNode();
		Node n2 = secondTerminal.getConnectedNode();
		if(n1 == null || n2 == null) {
			return;
		}
		
		if(state) {
			// Merging happens when the nodes do not already share a parent, or when both have no
			// parent. Two null parents look equal but are not merged.
			if(n1.getParentNode() != n2.getParentNode() || n1.getParentNode() == null) {
				Circuit.makeMultiNode(n1, n2);
			}
		} else {
			// Only a multi-node that actually joins both terminals is broken. A null shared parent
			// means there is nothing to split.
			if(n1.getParentNode() == n2.getParentNode() && n1.getParentNode() != null) {
				Circuit.breakMultiNode(n1.getParentNode());
			}
		}
	}
	
	private void setupMultiNode() {
		if(state) {
			Node n1 = firstTerminal.getConnectedNode();
			Node n2 = secondTerminal.getConnectedNode();
			if(n1 == null || n2 == null) {
				return;
			}
			
			if(n1.getParentNode() != n2.getParentNode() || n1.getParentNode() == null) {
				Circuit.makeMultiNode(n1, n2);
			}
		}
	}
	
	@Override
	public String toString() {
		return "Switch(" + state + ")";
	}
	
	@Override
	public AbstractTerminal[] getTerminals() {
		return new AbstractTerminal[] { firstTerminal, secondTerminal };
	}
}

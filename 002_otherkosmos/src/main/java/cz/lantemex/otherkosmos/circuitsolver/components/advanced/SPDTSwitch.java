/*
 * Models a single-pole double-throw switch that merges its common terminal into one shared
 * multi-node with the first terminal when the state is true, or with the second terminal when it
 * is false. Each terminal belongs to its own inner dummy element. When a terminal's connection
 * changes, that element re-runs setupMultiNode, and it forwards solve notifications to the
 * overridable circuitSolved hook. A change of state goes through updateConnection, which first
 * breaks the link to the terminal being left and then joins the selected one.
 */
package cz.lantemex.otherkosmos.circuitsolver.components.advanced;

import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.DummyElement;
import cz.lantemex.otherkosmos.circuitsolver.ICircuitSolvedListener;
import cz.lantemex.otherkosmos.circuitsolver.IConnectionChangedListener;
import cz.lantemex.otherkosmos.circuitsolver.Node;

import java.util.HashSet;

public class SPDTSwitch extends Component
{
	/**
	 * Dummy element that owns one switch terminal, reports the switch as its parent and forwards
	 * connection and solve events to the enclosing switch.
	 */
	public class TerminalComponent extends DummyElement implements IConnectionChangedListener, ICircuitSolvedListener
	{
		@Override
		public void onConnectionChanged()
		{
			// Rejoining here keeps the selected link in place after a terminal is reconnected to a
			// different node.
			SPDTSwitch.this.setupMultiNode();
		}

		@Override
		public Component getParent()
		{
			return SPDTSwitch.this;
		}

		@Override
		public void onCircuitSolved()
		{
			SPDTSwitch.this.circuitSolved();
		}
	}
	
	public final transient TerminalComponent firstTerminalComponent;
	public final transient TerminalComponent secondTerminalComponent;
	public final transient TerminalComponent commonTerminalComponent;

	public final transient DummyElement.Terminal firstTerminal;
	public final transient DummyElement.Terminal secondTerminal;
	public final transient DummyElement.Terminal commonTerminal;

	/**
	 * true routes the common terminal to the first terminal, false routes it to the second.
	 */
	protected boolean state;

	{
		// The instance initializer runs before every constructor body, so all three terminals
		// exist before a constructor calls updateConnection.
		firstTerminalComponent = new TerminalComponent();
		secondTerminalComponent = new TerminalComponent();
		commonTerminalComponent = new TerminalComponent();
		
		firstTerminal = firstTerminalComponent.terminal;
		secondTerminal = secondTerminalComponent.terminal;
		commonTerminal = commonTerminalComponent.terminal;
	}
	
	/**
	 * Constructs a SPDTSwitch in the false state.
	 */
	public SPDTSwitch()
	{
		this(false);
	}

	/**
	 * Constructs a SPDTSwitch.
	 * 
	 * @param state
	 *            the initial state of the switch
	 */
	public SPDTSwitch(boolean state)
	{
		this.state = state;
		updateConnection();
	}

	/**
	 * Performs a deep copy of the component
	 * 
	 * @param s
	 *            the component to be copied
	 */
	public SPDTSwitch(SPDTSwitch s)
	{
		super(s);

		state = s.state;
		updateConnection();
	}

	@Override
	public Circuit[] getCircuits()
	{
		// Duplicates collapse: if all three terminals sit in one circuit the array has length 1,
		// and three separate circuits give length 3.
		HashSet<Circuit> circuits = new HashSet<Circuit>(3);
		
		circuits.add(firstTerminalComponent.getCircuit());
		circuits.add(secondTerminalComponent.getCircuit());
		circuits.add(commonTerminalComponent.getCircuit());

		return circuits.toArray(new Circuit[circuits.size()]);
	}

	/**
	 * Breaks existing connections if exist and connects a multi-node for current state.
	 */
	public void updateConnection()
	{
		Node n1 = firstTerminal.getConnectedNode();
		Node n2 = secondTerminal.getConnectedNode();
		Node nc = commonTerminal.getConnectedNode();
		
		// Without a node on the common terminal there is nothing to join or split.
		if(nc == null)
			return;
		
		// Only the link to the terminal being left is broken, and only when it and common share
		// the same non-null parent multi-node. For example, switching to true breaks a
		// common–second merge, then setupMultiNode merges common with first.
		if(state)
		{
			if(n2 != null)
				if(nc.getParentNode() == n2.getParentNode() && nc.getParentNode() != null)
					Circuit.breakMultiNode(nc.getParentNode());
		}
		else
		{
			if(n1 != null)
				if(nc.getParentNode() == n1.getParentNode() && nc.getParentNode() != null)
					Circuit.breakMultiNode(nc.getParentNode());
		}
		setupMultiNode();
	}

	/**
	 * Hook run after each solve of a terminal's circuit; it is empty here, and subclasses override
	 * it to react to the solved voltages.
	 */
	protected void circuitSolved()
	{

	}

	private void setupMultiNode()
	{
		Node n1 = firstTerminal.getConnectedNode();
		Node n2 = secondTerminal.getConnectedNode();
		Node nc = commonTerminal.getConnectedNode();

		if(nc == null)
			return;

		if(state)
		{
			// Merges only when common and the selected terminal are not already under the same
			// parent multi-node, so repeated calls never merge twice.
			if(n1 != null)
				if(nc.getParentNode() != n1.getParentNode() || nc.getParentNode() == null)
					Circuit.makeMultiNode(nc, n1);
		}
		else
		{
			if(n2 != null)
				if(nc.getParentNode() != n2.getParentNode() || nc.getParentNode() == null)
					Circuit.makeMultiNode(nc, n2);
		}
	}

	public boolean getState()
	{
		return state;
	}

	/**
	 * Toggles state of the switch and reconnects it.
	 */
	public void toggle()
	{
		state = !state;
		// Reconnects immediately so the circuit topology matches the new state.
		updateConnection();
	}

	/**
	 * Toggles state of the switch to a specified state and reconnects it.
	 * 
	 * @param state
	 *            new state of the switch
	 */
	public void toggle(boolean state)
	{
		// Setting the current state again still runs updateConnection, which leaves an existing
		// merge untouched.
		this.state = state;
		updateConnection();
	}

	@Override
	public String toString()
	{
		return "SPDTSwitch(" + state + ")";
	}

	@Override
	public AbstractTerminal[] getTerminals()
	{
		return new AbstractTerminal[] { firstTerminal, secondTerminal, commonTerminal };
	}
}

package cz.lantemex.otherkosmos.circuitsolver;

import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;

import java.util.Set;

/**
 * This class represents a node of the electrical circuit.
 * Node is rather abstract element, that serves in the system of equations
 * of the circuit equalities for the voltage drops between the terminals 
 * connected to the node and the overall node voltage with respect to the
 * reference node (ground).
 * <p>
 * This implementation class has some connections which define which
 * terminals it represents. 
 * </p> 
 */
public abstract class AbstractNode{
	
	/**
	 * Retrieves the numeric value of the voltage between the node and the reference node (ground).
	 * Note that this value is up to date only when the correct circuit in correct variant
	 * is solved (see {@link cz.lantemex.otherkosmos.circuitsolver.Circuit}).
	 * Accessing this method prematurely returns meaningless value.
	 * @return value of the voltage relative to the global ground reference
	 */
	public abstract double getVoltage();
	
	/**
	 * Sets the linear expression that represents the voltage between the node and the reference node (ground).
	 * This method is normally consumed when generating equations, not that useful for you otherwise.
	 * @param v linear expression of the node voltage
	 */
	abstract void setVoltage(LinearExpression v);
	
	/**
	 * Applies the AC voltage given to the node.
	 * @param value AC value given to the voltage
	 */
	abstract void setACVoltage(IACValueProvider value);
	
	/**
	 * Retrieves the voltage of the node relative to the ground reference.
	 * Note that this value is up to date only when the correct AC circuit in correct variant
	 * is solved (see {@link cz.lantemex.otherkosmos.circuitsolver.Circuit}).
	 * Accessing this method prematurely returns meaningless value.
	 * @return voltage of the node with respect to ground
	 */
	public abstract ACValue getACVoltage();
	
	/**
	 * Connects the node to a set of terminals given in the parameter.
	 * @param terminals a set of terminals that get connected to this node
	 */
	public abstract void connect(AbstractTerminal... terminals);
	
	/**
	 * Disconnects the node from a set of terminals given in the parameter.
	 * @param terminals a set of terminals that get disconnected from this node
	 */
	public abstract void disconnect(AbstractTerminal... terminals);
	
	/**
	 * Checks if the node is connected to a given terminal.
	 * @param terminal given terminal to check
	 * @return true if such a connection exists, false otherwise 
	 */
	public abstract boolean isConnected(AbstractTerminal terminal);
	
	/**
	 * Retrieves the circuit to which the node belongs.
	 * @return a {@link cz.lantemex.otherkosmos.circuitsolver.Circuit} instance containing the node
	 */
	public abstract Circuit getCircuit();

	/**
	 * Returns set of all terminals connected to this node.
	 * @return a Java set of {@link cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal} instances
	 */
	public abstract Set<AbstractTerminal> getConnections();
}

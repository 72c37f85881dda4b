package cz.lantemex.otherkosmos.circuitsolver;

/** 
 * This class represents a terminal of a circuit component. This is purely
 * symbolic and it is only responsible for managing which nodes it connects.
 */
public abstract class AbstractTerminal{
	
	/**
	 * Null while the terminal is not connected; only setNode assigns it.
	 */
	private Node connectedNode = null;
	
	/**
	 * Sets a node connected to a terminal (internal use only!)
	 * @param node particular node to connect to
	 */
	void setNode(Node node){
		connectedNode = node;
		// The hook runs after the field is updated, so overrides of onNodeChanged see the new
		// node.
		onNodeChanged();
	}
	
	/**
	 * Checks if a terminal is connected to some circuit node
	 * @return true if the terminal is connected to some node, false otherwise
	 */
	public final boolean isConnected(){
		return connectedNode != null;
	}
	
	/**
	 * Connects the terminal to a node.
	 * @param node a node to connect to
	 */
	public final void connect(Node node){
		// Connection goes through Circuit so that the node and circuit bookkeeping stay
		// consistent; the field is not set directly here.
		Circuit.connect(node, this);
	}
	
	/**
	 * Disconnects the terminal from a node.
	 */
	public final void disconnect(){
		// Passes the current node, which is null when the terminal is not connected.
		Circuit.disconnect(connectedNode, this);
	}
	
	/**
	 * Retrieves the node connected to the terminal.
	 * @return particular node {@link cz.lantemex.otherkosmos.circuitsolver.Node} circuit block or null if terminal is not connected
	 */
	public final Node getConnectedNode(){
		return connectedNode;
	}
		
	/** Retrieves the circuit component, that represents the terminal's component.
	 * @return component of this terminal {@link cz.lantemex.otherkosmos.circuitsolver.Element}
	 */
	public abstract Element getComponent();
	
	/**
	 * This method is called when the node of the terminal is set
	 */
	protected void onNodeChanged(){}
}

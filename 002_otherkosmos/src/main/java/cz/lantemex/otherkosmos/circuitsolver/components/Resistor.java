package cz.lantemex.otherkosmos.circuitsolver.components;

import cz.lantemex.otherkosmos.circuitsolver.ACValue;
import cz.lantemex.otherkosmos.circuitsolver.AbstractNode;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.circuitsolver.ITwoTerminalComponent;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Matrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RFracMatrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RationalFrac;

import java.util.List;

/**
 * A linear two-terminal element with no unknown of its own. It only stamps conductance
 * 1/resistance into the node rows.
 */
public class Resistor extends Element implements ITwoTerminalComponent {
	public double resistance;
	
	/**
	 * A resistor terminal.
	 */
	public class Terminal extends AbstractTerminal {
		/**
		 * Gets the resistor to which this terminal belongs.
		 * @return The resistor that owns this terminal.
		 */
		@Override
		public Resistor getComponent() {
			return Resistor.this;
		}
	}
	
	/**
	 * The first terminal. This terminal connects to {@link #secondTerminal}.
	 */
	public final transient Terminal firstTerminal = new Terminal();
	/**
	 * The second terminal. This terminal connects to {@link #firstTerminal}
	 */
	public final transient Terminal secondTerminal = new Terminal();
	
	/**
	 * Creates a new resistor.
	 */
	public Resistor() {
		this(1000.0);
	}
	
	/**
	 * Creates a new resistor with the specified resistance.
	 * @param resistance The resistance of the resistor.
	 */
	public Resistor(double resistance) {
		this.resistance = resistance;
	}
	
	/**
	 * Creates a new resistor as a copy of another resistor.
	 * @param r The resistor to copy.
	 */
	public Resistor(Resistor r) {
		super(r);
		this.resistance = r.resistance;
	}
	
	/**
	 * Gets the terminal opposite to the specified terminal. The specified terminal must be either resistor's {@link #firstTerminal} or {@link #secondTerminal}.
	 * @param terminal The terminal whose counterpart is to be returned.
	 * @return {@link #secondTerminal} if the given terminal is {@link #firstTerminal} or vice versa.
	 */
	public Resistor.Terminal getOtherTerminal(AbstractTerminal terminal) {
		// Any terminal that is not firstTerminal, including a foreign one, yields firstTerminal.
		if(terminal == firstTerminal) {
			return secondTerminal;
		}
		return firstTerminal;
	}
	
	@Override
	public AbstractTerminal[] getTerminals() {
		return new AbstractTerminal[] { firstTerminal, secondTerminal };
	}
	
	/**
	 * Gets the current voltage over this resistor.
	 * @return The current voltage (difference of the voltages at the two terminals).
	 */
	public double getVoltage() {
		Node n1 = firstTerminal.getConnectedNode();
		Node n2 = secondTerminal.getConnectedNode();
		if(n1 == null || n2 == null) {
			return 0;
		}
		
		return n1.getVoltage() - n2.getVoltage();
	}
	
	/**
	 * Gets the current root mean square voltage over this resistor.
	 * @return The current RMS value of the voltage (difference of the voltages at the two terminals).
	 */
	public double getRMSVoltage() {
		Node n1 = firstTerminal.getConnectedNode();
		Node n2 = secondTerminal.getConnectedNode();
		if(n1 == null || n2 == null) {
			return 0;
		}
		
		ACValue difference = Node.getACVoltage(n1, n2);
		// The subtraction keeps only the AC part, so the DC part is this resistor's own voltage.
		difference.dcComponent = getVoltage();
		return difference.getRMS();
	}
	
	/**
	 * Gets the current flowing through this resistor.
	 * @return The value of DC current flowing through this resistor from {@link #firstTerminal} to {@link #secondTerminal}.
	 */
	public double getCurrent() {
		// Zero resistance gives an infinite or NaN result, and nothing here guards against it.
		return getVoltage() / resistance;
	}
	
	public ACValue getACCurrent() {
		// Unconnected terminals are passed straight to Node.getACVoltage, which decides how they
		// are handled.
		return Node.getACVoltage(firstTerminal.getConnectedNode(), secondTerminal.getConnectedNode()).div(resistance);
	}
	
	/**
	 * Gets the root mean square current flowing through this resistor.
	 * @return The RMS value of current flowing through this resistor from {@link #firstTerminal} to {@link #secondTerminal}.
	 */
	public double getRMSCurrent() {
		return getRMSVoltage() / resistance;
	}
	
	@Override
	public double getImmediateCurrent(double t) {
		return Node.getImmediateVoltage(firstTerminal.getConnectedNode(), secondTerminal.getConnectedNode(), t) / resistance;
	}

	@Override
	public double getImmediateVoltage(double t) {
		return Node.getImmediateVoltage(firstTerminal.getConnectedNode(), secondTerminal.getConnectedNode(), t);
	}
	
	@Override
	public String toString() {
		return "Resistor(" + resistance + ")";
	}

	@Override
	public boolean hasEquation() {
		return false;
	}

	@Override
	public boolean hasACEquation() {
		return false;
	}

	@Override
	public LinearExpression modifyMatrix(
			Matrix m,
			int componentIndex,
			List<AbstractNode> nodes,
			List<Element> components
	) {
		if(!firstTerminal.isConnected() || !secondTerminal.isConnected()) {
			return null;
		}
		
		int node1 = Circuit.indexOfNode(nodes, firstTerminal.getConnectedNode());
		int node2 = Circuit.indexOfNode(nodes, secondTerminal.getConnectedNode());
		
		// The diagonal receives -G and the off-diagonals +G, the negated form of the usual nodal
		// stamp. All elements have to share this sign convention.
		if(node1 >= 0) {
			m.data[node1][node1] -= 1 / resistance;
		}
		if(node2 >= 0) {
			m.data[node2][node2] -= 1 / resistance;
		}
		// When one node has no row, it is a reference node, so only the diagonal of the other node
		// is touched.
		if(node1 >= 0 && node2 >= 0) {
			m.data[node1][node2] += 1 / resistance;
			m.data[node2][node1] += 1 / resistance;
		}
		return null;
	}

	@Override
	public ArithmeticExpression<RationalFrac> modifyACMatrix(
			RFracMatrix m,
			int componentIndex,
			List<AbstractNode> nodes,
			List<Element> components
	) {
		if(!firstTerminal.isConnected() || !secondTerminal.isConnected()) {
			return null;
		}
		
		int node1 = Circuit.indexOfNode(nodes, firstTerminal.getConnectedNode());
		int node2 = Circuit.indexOfNode(nodes, secondTerminal.getConnectedNode());
		
		if(node1 >= 0) {
			// Same conductance stamp as modifyMatrix, applied to the rational-function AC matrix.
			m.data[node1][node1].subEq(1.0 / resistance);
		}
		if(node2 >= 0) {
			m.data[node2][node2].subEq(1.0 / resistance);
		}
		if(node1 >= 0 && node2 >= 0) {
			m.data[node1][node2].addEq(1.0 / resistance);
			m.data[node2][node1].addEq(1.0 / resistance);
		}
		return null;
	}
}

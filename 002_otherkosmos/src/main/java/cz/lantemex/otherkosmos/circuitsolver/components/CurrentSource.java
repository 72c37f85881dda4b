package cz.lantemex.otherkosmos.circuitsolver.components;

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
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.VariableValue;

import java.util.List;

/**
 * Ideal or practical current source
 */
public class CurrentSource extends Element implements ITwoTerminalComponent {

	/**
	 * DC source current in amperes, read through currentVariable.
	 */
	protected double current;
	protected double internalResistance;
	
	public class Terminal extends AbstractTerminal {

		@Override
		public CurrentSource getComponent() {
			return CurrentSource.this;
		}
	}
	
	public class CurrentVariable extends VariableValue {
		/**
		 * Gives the matrix a live link to the current field, so a later setCurrent is picked up
		 * without stamping again.
		 */
		@Override
		public double getValue() {
			return CurrentSource.this.current;
		}
	}
	
	protected final transient VariableValue currentVariable = new CurrentVariable();
	
	public final transient Terminal positiveTerminal = new Terminal();
	public final transient Terminal negativeTerminal = new Terminal();
	
	/**
	 * Creates an ideal current source with 10mA DC current
	 */
	public CurrentSource() {
		this(10e-3);
	}

	/**
	 * Creates an ideal current source with given DC current
	 * @param current current to set to current source
	 */
	public CurrentSource(double current) {
		this.current = current;
	}

	/**
	 * Creates a deep copy
	 * @param c element to copy
	 */
	public CurrentSource(CurrentSource c) {
		super(c);
		current = c.current;
		internalResistance = c.internalResistance;
	}

	@Override
	public AbstractTerminal[] getTerminals() {
		return new AbstractTerminal[] {positiveTerminal, negativeTerminal};
	}

	@Override
	public boolean hasEquation() {
		// Current sources never add their own row; they only change node rows and the right-hand
		// side.
		return false;
	}
	
	@Override
	public boolean hasACEquation() {
		return false;
	}

	/**
	 * Sets current of current source
	 * @param current current to set
	 */
	public void setCurrent(double current) {
		this.current = current;
	}

	/**
	 * Gets current of current source
	 * @return DC current set to this source
	 */
	public double getCurrent() {
		return current;
	}

	@Override
	public double getImmediateCurrent(double t) {
		// This source never reports a current through this method; it returns 0.
		return 0;
	}

	@Override
	public double getImmediateVoltage(double t) {
		return Node.getImmediateVoltage(positiveTerminal.getConnectedNode(), negativeTerminal.getConnectedNode(), t);
	}
 
	/**
	 * Sets the internal resistance of a practical current source
	 * @param internalResistance Internal resistance to set
	 */
	public void setInternalResistance(double internalResistance) {
		this.internalResistance = internalResistance;
	}

	/**
	 * Gets the internal resistance of a practical current source
	 * @return the Internal resistance
	 */
	public double getInternalResistance() {
		return internalResistance;
	}	
	
	@Override
	public LinearExpression modifyMatrix(Matrix m, int componentIndex, List<AbstractNode> nodes, List<Element> components) {
		
		int positiveNodeI = Circuit.indexOfNode(nodes, positiveTerminal.getConnectedNode());
		int negativeNodeI = Circuit.indexOfNode(nodes, negativeTerminal.getConnectedNode());
		
		if (positiveNodeI >= 0) {
			// The source current enters the right side with opposite signs on the two nodes, so it
			// leaves one node and enters the other.
			m.x[positiveNodeI].set(-1, currentVariable);
			
			// Zero or negative internal resistance is treated as an ideal source, so nothing is
			// added and there is no division by zero.
			if (internalResistance > 0)
				m.data[positiveNodeI][positiveNodeI] -= 1/internalResistance;
		}
		
		if (negativeNodeI >= 0) {
			m.x[negativeNodeI].set(1, currentVariable);
			
			if (internalResistance > 0)
				m.data[negativeNodeI][negativeNodeI] -= 1/internalResistance;
		}
		
		if (internalResistance > 0 && positiveNodeI >= 0 && negativeNodeI >= 0) {
			m.data[positiveNodeI][negativeNodeI] += 1/internalResistance;
			m.data[negativeNodeI][positiveNodeI] += 1/internalResistance;
		}
		
		return null;
	}
	
	@Override
	public ArithmeticExpression<RationalFrac> modifyACMatrix(RFracMatrix m, int componentIndex, List<AbstractNode> nodes, List<Element> components) {
		// Current sources contribute nothing to AC analysis.
		return null;
	}
}

package cz.lantemex.otherkosmos.circuitsolver.components;

import cz.lantemex.otherkosmos.circuitsolver.ACComponent;
import cz.lantemex.otherkosmos.circuitsolver.ACValue;
import cz.lantemex.otherkosmos.circuitsolver.ACValueExpression;
import cz.lantemex.otherkosmos.circuitsolver.AbstractNode;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.circuitsolver.ITwoTerminalComponent;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Complex;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Matrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RFracMatrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RationalFrac;

import java.util.List;

/**
 * AC voltage source.
 * Has internal resistance, 0 for ideal voltage source.
 */
public class ACVoltageSource extends Element implements ITwoTerminalComponent {
	
	public class Terminal extends AbstractTerminal {

		@Override
		public ACVoltageSource getComponent() {
			return ACVoltageSource.this;
		}
	}
	
	protected transient LinearExpression dcCurrent = new LinearExpression();
	protected transient ArithmeticExpression<RationalFrac> current = new ArithmeticExpression<>();
	
	/**
	 * AC voltage to use in solver
	 */
	protected ACValue voltage;
	protected double internalResistance;
	
	public final transient Terminal positiveTerminal = new Terminal();
	public final transient Terminal negativeTerminal = new Terminal();
	
	/**
	 * Creates a new AC voltage source with voltage of 5V and 50Hz frequency
	 */
	public ACVoltageSource() {
		this(5, 50);
	}
	
	/**
	 * Creates an AC voltage source with given voltage and frequency
	 * @param voltage Value of the voltage
	 * @param frequency Frequency of the voltage
	 */
	public ACVoltageSource(double voltage, double frequency) {
		this.voltage = new ACValue(voltage, frequency);
	}
	
	/**
	 * Creates an AC voltage source with given complex voltage and frequency
	 * @param voltage Complex voltage
	 * @param frequency Frequency of the voltage
	 */
	public ACVoltageSource(Complex voltage, double frequency) {
		this.voltage = new ACValue(voltage, frequency);
	}
	
	/**
	 * Creates a deep copy of given AC voltage source
	 * @param v given AC voltage source
	 */
	public ACVoltageSource(ACVoltageSource v) {
		super(v);
		// The superclass copy constructor leaves voltage unset here, so it is read from the given
		// source; only the first AC component is copied and the rest are dropped.
		ACComponent c = v.voltage.acComponents.values().iterator().next();
		voltage = new ACValue(c.getVoltage(), c.getFrequency());
	}
	
	/**
	 * Updates voltage source with new frequency
	 * @param f Frequency of the voltage
	 */
	public void setFrequency(double f) {
		// Keeps only the first component's complex voltage; every other component is removed and
		// the remaining one is keyed by the new frequency.
		Complex v = voltage.acComponents.values().iterator().next().getVoltage();
		voltage.acComponents.clear();
		voltage.acComponents.put(f, new ACComponent(v, f));
	}
	
	/**
	 * Sets the internal resistance of a practical AC voltage source
	 * @param internalResistance Internal resistance to set
	 */
	public void setInternalResistance(double internalResistance) {
		this.internalResistance = internalResistance;
	}
	
	/**
	 * Gets the internal resistance of a practical AC voltage source
	 * @return the Internal resistance
	 */
	public double getInternalResistance() {
		return internalResistance;
	}	
	
	/**
	 * Returns the current flowing through voltage source calculated based on the rest of the circuit
	 * @return current through voltage source
	 */
	public ACValue getACCurrent() {
		return new ACValueExpression(current).getValue();
	}
	
	@Override
	public double getImmediateCurrent(double t) {
		// AC current is evaluated at the circuit time plus the offset t, then added to the DC
		// current found by the DC solve.
		double immediateACCurrent = getACCurrent().getValue(getCircuit().getCircuitContext().getCircuitTime()+t);
		
		return dcCurrent.getValue() + immediateACCurrent;
	}
	
	@Override
	public double getImmediateVoltage(double t) {
		return Node.getImmediateVoltage(positiveTerminal.getConnectedNode(), negativeTerminal.getConnectedNode(), t);
	}

	/**
	 * Returns the terminal of this component that is not the given terminal
	 * @param terminal The given terminal
	 * @return The other terminal
	 */
	public Terminal getOtherTerminal(AbstractTerminal terminal) {
		if (terminal == positiveTerminal)
			return negativeTerminal;
		else
			return positiveTerminal;
	}

	@Override
	public AbstractTerminal[] getTerminals() {
		return new AbstractTerminal[] {positiveTerminal, negativeTerminal};
	}

	@Override
	public boolean hasEquation() {
		// Only an ideal source adds its own row to the DC system; with internal resistance it is
		// stamped as a conductance and needs no current variable.
		return internalResistance == 0 && positiveTerminal.getConnectedNode() != null && negativeTerminal.getConnectedNode() != null;
	}
	
	@Override
	public boolean hasACEquation() {
		// The AC row is needed whenever both terminals are connected, since internal resistance is
		// placed in the row itself.
		return positiveTerminal.getConnectedNode() != null && negativeTerminal.getConnectedNode() != null;
	}

	@Override
	public LinearExpression modifyMatrix(Matrix m, int componentIndex, List<AbstractNode> nodes, List<Element> components) {
		// A disconnected source clears its DC current so a stale value from an earlier solve is
		// not reported.
		if (positiveTerminal.getConnectedNode() == null || negativeTerminal.getConnectedNode() == null) {
			dcCurrent.clear();
			return null;
		}
		
		int positiveNodeI = Circuit.indexOfNode(nodes, positiveTerminal.getConnectedNode());
		int negativeNodeI = Circuit.indexOfNode(nodes, negativeTerminal.getConnectedNode());
		
		// Ideal source: +1/-1 in the row and column of componentIndex tie the node voltage
		// difference to the source and add its current to the node equations.
		if (internalResistance == 0) {
			if (positiveNodeI >= 0) {
				m.data[componentIndex][positiveNodeI] = 1;
				m.data[positiveNodeI][componentIndex] = 1;
			}
			
			if (negativeNodeI >= 0) {
				m.data[componentIndex][negativeNodeI] = -1;
				m.data[negativeNodeI][componentIndex] = -1;
			}
			
			return dcCurrent;
		} else {
			if (positiveNodeI >= 0) {
				// An index below zero means that node has no row, so its entries are skipped.
				m.data[positiveNodeI][positiveNodeI] -= 1/internalResistance;
			}
			
			if (negativeNodeI >= 0) {
				m.data[negativeNodeI][negativeNodeI] -= 1/internalResistance;
			}
			
			if (positiveNodeI >= 0 && negativeNodeI >= 0) {
				m.data[positiveNodeI][negativeNodeI] += 1/internalResistance;
				m.data[negativeNodeI][positiveNodeI] += 1/internalResistance;
			}
			
			dcCurrent.clear();
			return null;
		}
	}
	
	@Override
	public ArithmeticExpression<RationalFrac> modifyACMatrix(RFracMatrix m, int componentIndex, List<AbstractNode> nodes, List<Element> components) {
		// Without both terminals connected there is no AC row, and clearing the current keeps
		// getACCurrent from reporting an old result.
		if (!hasACEquation()) {
			current.clear();
			return null;
		}
		
		int positiveNodeI = Circuit.indexOfNode(nodes, positiveTerminal.getConnectedNode());
		int negativeNodeI = Circuit.indexOfNode(nodes, negativeTerminal.getConnectedNode());
		
		if (positiveNodeI >= 0) {
			m.data[positiveNodeI][componentIndex].addEq(1);
			m.data[componentIndex][positiveNodeI].addEq(1);
		}
		
		if (negativeNodeI >= 0) {
			m.data[negativeNodeI][componentIndex].addEq(-1);
			m.data[componentIndex][negativeNodeI].addEq(-1);
		}
		
		// Internal resistance goes on the diagonal of the source row, so zero gives an ideal
		// source and needs no separate branch.
		m.data[componentIndex][componentIndex].addEq(internalResistance);
		
		/*
		 * The AC voltage is kept as a variable on the right side of the equation,
		 * multiplied by a unit rational fraction.
		 */
		m.x[componentIndex].set(RationalFrac.One(), voltage);
		// The caller fills this expression with the solved AC current.
		return current; 
	}

	@Override
	public String toString() {
		return "ACVoltageSource(" + voltage + ")";
	}
}

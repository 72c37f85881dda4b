package cz.lantemex.otherkosmos.circuitsolver.components;

import cz.lantemex.otherkosmos.circuitsolver.ACValue;
import cz.lantemex.otherkosmos.circuitsolver.ACValueExpression;
import cz.lantemex.otherkosmos.circuitsolver.AbstractNode;
import cz.lantemex.otherkosmos.circuitsolver.AbstractTerminal;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.circuitsolver.ITwoTerminalComponent;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ElementVariableValue;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Matrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RFracMatrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RationalFrac;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.VariableValue;

import java.util.List;

/**
 * Voltage source, supplies specified voltage between its terminals.
 */
public class VoltageSource extends Element implements ITwoTerminalComponent {
	/**
	 * Voltage source terminal.
	 */
	public class Terminal extends AbstractTerminal {
		@Override
		public VoltageSource getComponent() {
			return VoltageSource.this;
		}
	}
	
	/**
	 * VariableValue that gets the voltage over the voltage source.
	 */
	public class VoltageVariable extends ElementVariableValue {
		@Override
		public double getValue() {
			return voltage;
		}

		@Override
		public Element getElement() {
			return VoltageSource.this;
		}
	}
	
	protected double voltage;
	protected double internalResistance;
	
	/**
	 * Filled by the solver through the returned expression, since this element owns an unknown in
	 * the DC system.
	 */
	protected transient LinearExpression current = new LinearExpression();
	protected transient ArithmeticExpression<RationalFrac> acCurrent = new ArithmeticExpression<RationalFrac>();
	protected final transient VariableValue symbol = new VoltageVariable();
	
	/**
	 * The positive terminal.
	 */
	public final transient Terminal positiveTerminal = new Terminal();
	/**
	 * The negative terminal.
	 */
	public final transient Terminal negativeTerminal = new Terminal();
	
	/**
	 * Creates a new voltage source with 5V and 0 internal resistance.
	 */
	public VoltageSource() {
		this(5);
	}
	
	/**
	 * Creates a new voltage source with the specified voltage.
	 * @param voltage The voltage in volts.
	 */
	public VoltageSource(double voltage) {
		this.voltage = voltage;
		this.internalResistance = 0;
	}
	
	/**
	 * Creates a new voltage source with the specified voltage and internal resistance.
	 * @param voltage The voltage in volts.
	 * @param internalResistance The internal resistance.
	 */
	public VoltageSource(double voltage, double internalResistance) {
		this.voltage = voltage;
		this.internalResistance = internalResistance;
	}
	
	/**
	 * Creates a new voltage source with the same parameters as the given voltage source.
	 * @param v The voltage source to copy.
	 */
	public VoltageSource(VoltageSource v) {
		super(v);
		this.voltage = v.voltage;
		this.internalResistance = v.internalResistance;
	}
	
	@Override
	public AbstractTerminal[] getTerminals() {
		return new AbstractTerminal[] { positiveTerminal, negativeTerminal };
	}
	
	/**
	 * Gets the other terminal of the specified terminal. The specified terminal must be either this voltage source's {@link #negativeTerminal} or {@link #positiveTerminal}.
	 * @param terminal The terminal whose opposite should be returned.
	 * @return {@link #negativeTerminal} if terminal is {@link #positiveTerminal}, {@link #positiveTerminal} otherwise.
	 */
	public VoltageSource.Terminal getOtherTerminal(AbstractTerminal terminal) {
		if(terminal == positiveTerminal) {
			return negativeTerminal;
		}
		return positiveTerminal;
	}
	
	/**
	 * Gets the voltage supplied by this voltage source.
	 * @return The supplied voltage.
	 */
	public double getVoltage() {
		return voltage;
	}
	
	/**
	 * Sets the supplied voltage of this voltage source to the specified value.
	 * @param voltage The voltage value to set.
	 */
	public void setVoltage(double voltage) {
		this.voltage = voltage;
	}
	
	/**
	 * Gets the DC current flowing from the voltage source.
	 * @return The DC current flowing from the voltage source.
	 */
	public double getCurrent() {
		return current.getValue();
	}
	
	/**
	 * Gets the AC current flowing from the voltage source.
	 * @return The AC current flowing from the voltage source.
	 */
	public ACValue getACCurrent() {
		return new ACValueExpression(acCurrent).getValue();
	}
	
	@Override
	public double getImmediateCurrent(double t) {
		// The ideal source reads its solved unknowns. Otherwise Ohm's law over the internal
		// resistance is used, which is only valid when it is nonzero; a disconnected source
		// carries no current.
		return hasACEquation() ?
				current.getValue() + new ACValueExpression(acCurrent).getValue().getValue(getCircuit().getCircuitContext().getCircuitTime() + t) :
				hasEquation() ? (voltage - getImmediateVoltage(t)) / internalResistance : 0;
	}
	
	@Override
	public double getImmediateVoltage(double t) {
		return Node.getImmediateVoltage(positiveTerminal.getConnectedNode(), negativeTerminal.getConnectedNode(), t);
	}
	
	/**
	 * Sets the internal resistance of the voltage source.
	 * @param internalResistance The internal resistance to set.
	 */
	public void setInternalResistance(double internalResistance) {
		this.internalResistance = internalResistance;
	}
	
	/**
	 * Gets the internal resistance of this voltage source.
	 * @return The internal resistance in ohms.
	 */
	public double getInternalResistance() {
		return internalResistance;
	}
	
	@Override
	public String toString() {
		return "VoltageSource(" + voltage + ")";
	}

	@Override
	public boolean hasEquation() {
		return positiveTerminal.getConnectedNode() != null && negativeTerminal.getConnectedNode() != null;
	}

	@Override
	public boolean hasACEquation() {
		// Only an ideal source adds an AC unknown. A nonzero internal resistance is stamped as a
		// plain conductance instead.
		return internalResistance == 0 && positiveTerminal.getConnectedNode() != null && negativeTerminal.getConnectedNode() != null;
	}
	
	@Override
	public LinearExpression modifyMatrix(
			Matrix m,
			int componentIndex,
			List<AbstractNode> nodes,
			List<Element> components
	) {
		// The stale current is cleared, so getCurrent reads as unsolved rather than showing an old
		// result.
		if(!hasEquation()) {
			current.clear();
			return null;
		}
		
		int positiveNodeI = Circuit.indexOfNode(nodes, positiveTerminal.getConnectedNode());
		int negativeNodeI = Circuit.indexOfNode(nodes, negativeTerminal.getConnectedNode());
		
		if(positiveNodeI >= 0) {
			double data[] = m.data[positiveNodeI];
			// Writes ±1 symmetrically into the node row and the component row, so the source
			// current enters the KCL and the branch equation ties together the node voltages, the
			// internal resistance and the current.
			m.data[componentIndex][positiveNodeI] = data[componentIndex] = 1;
		}
		if(negativeNodeI >= 0) {
			double data[] = m.data[negativeNodeI];
			m.data[componentIndex][negativeNodeI] = data[componentIndex] = -1;
		}
		m.data[componentIndex][componentIndex] = internalResistance;
		
		// The right-hand side of the branch equation is the source voltage, bound as a symbol so
		// that later changes to voltage take effect.
		m.x[componentIndex].set(1, symbol);
		
		return current;
	}

	@Override
	public ArithmeticExpression<RationalFrac> modifyACMatrix(
			RFracMatrix m,
			int componentIndex,
			List<AbstractNode> nodes,
			List<Element> components
	) {
		if(positiveTerminal.getConnectedNode() == null || negativeTerminal.getConnectedNode() == null) {
			// Clears acCurrent, so getACCurrent reads as unsolved rather than showing an old result.
			acCurrent.clear();
			return null;
		}
		
		int positiveNodeI = Circuit.indexOfNode(nodes, positiveTerminal.getConnectedNode());
		int negativeNodeI = Circuit.indexOfNode(nodes, negativeTerminal.getConnectedNode());
		
		if(internalResistance == 0) {
			if(positiveNodeI >= 0) {
				// Uses addEq instead of assignment, unlike the DC stamp, so this relies on the row
				// and column starting at zero.
				m.data[positiveNodeI][componentIndex].addEq(1);
				m.data[componentIndex][positiveNodeI].addEq(1);
			}
			if(negativeNodeI >= 0) {
				m.data[negativeNodeI][componentIndex].addEq(-1);
				m.data[componentIndex][negativeNodeI].addEq(-1);
			}
			return acCurrent;
		}
		
		if(positiveNodeI >= 0) {
			m.data[positiveNodeI][positiveNodeI].subEq(1 / internalResistance);
		}
		if(negativeNodeI >= 0) {
			m.data[negativeNodeI][negativeNodeI].subEq(1 / internalResistance);
		}
		if(positiveNodeI >= 0 && negativeNodeI >= 0) {
			m.data[positiveNodeI][negativeNodeI].addEq(1 / internalResistance);
			m.data[negativeNodeI][positiveNodeI].addEq(1 / internalResistance);
		}
		// In this branch no AC unknown exists, so the previous AC result is discarded.
		acCurrent.clear();
		
		return null;
	}
}

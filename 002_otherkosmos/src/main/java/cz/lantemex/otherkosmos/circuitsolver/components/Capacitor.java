/*
 * Models a capacitor on top of the voltage-source element: in DC it is a source of voltage 0
 * behind a 10 ohm internal resistance, and update shifts that voltage after each time step with an
 * exponential charging step toward the voltage solved from the current expression. In AC analysis
 * hasACEquation returns false, so no current row is used and modifyACMatrix stamps p*C as a nodal
 * admittance instead. getACCurrent divides the node voltage difference by the impedance at each
 * frequency, and getImmediateCurrent adds the DC current to that.
 */
package cz.lantemex.otherkosmos.circuitsolver.components;

import cz.lantemex.otherkosmos.circuitsolver.ACComponent;
import cz.lantemex.otherkosmos.circuitsolver.ACValue;
import cz.lantemex.otherkosmos.circuitsolver.AbstractNode;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.circuitsolver.IStepUpdate;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Complex;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.LinearExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Polynomial;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RFracMatrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RationalFrac;

import java.util.List;

/**
 * Capacitor in electric circuit.
 * In DC analysis calculated as voltage source with given internal resistance,
 * whose voltage is updated after every time step.
 * For AC analysis admittance is calculated as <code>p*C</code>
 */
public class Capacitor extends VoltageSource implements IStepUpdate {

	/**
	 * Capacitance in farads
	 */
	public double capacitance;
	
	/**
	 * Creates a capacitor with capacitance of 50uF
	 */
	public Capacitor() {
		this(50e-6);
	}
	
	/**
	 * Creates a capacitor with given capacitance.
	 * @param capacitance Capacitance in Farads
	 */
	public Capacitor(double capacitance) {
		super(0);
		this.capacitance = capacitance;
		setInternalResistance(10);
	}
	
	/**
	 * Copy constructor
	 */
	public Capacitor(Capacitor capacitor) {
		super(capacitor);
		this.capacitance = capacitor.capacitance;
		setInternalResistance(capacitor.getInternalResistance());
	}
	
	@Override
	public void update(double t) {
		// Solves the source's current expression for its own voltage symbol; null means it cannot
		// be expressed, and the voltage is left unchanged.
		LinearExpression maxVoltageExpr = current.express(symbol);
		if (maxVoltageExpr == null)
			return;
		
		double maxVoltage = maxVoltageExpr.getValue();
		// The solved current's sign is negated before it enters the charging step.
		double i_c = -current.getValue();
		double u_0 = maxVoltage - getVoltage();
		// u_0 is a divisor in chargingFunction, so a zero gap skips the step and avoids dividing
		// by zero.
		if (u_0 != 0) {
			voltage = voltage + chargingFunction(t, u_0, i_c);
		}
	}
	
	/**
	 * Example: u_0 = 5 V, i_c = 10 mA, C = 50 uF, t = 1 ms gives exponent -0.04 and a step of 5 *
	 * (1 - e^-0.04), about 0.196 V.
	 */
	private double chargingFunction(double t, double u_0, double i_c) {
		return u_0 * (1 - Math.exp(-(i_c * t) / (u_0 * capacitance)));
	}

	public RationalFrac getImpedance() {
		return new RationalFrac(new Polynomial(-1, 1/capacitance), new Polynomial(1));
	}
	
	public RationalFrac getFlippedImpedance() {
		return new RationalFrac(new Polynomial(1, capacitance), new Polynomial(1));
	}
	
	@Override
	public ACValue getACCurrent() {
		Node node1 = positiveTerminal.getConnectedNode();
		Node node2 = negativeTerminal.getConnectedNode();
		
		// With a loose terminal or nodes in different circuits, the current is an empty AC value.
		if (node1 == null || node2 == null || node1.getCircuit() != node2.getCircuit()) {
			return new ACValue();
		}
		
		ACValue v = node1.getACVoltage().sub(node2.getACVoltage());
		
		RationalFrac impedance = getImpedance();
		
		ACValue i = new ACValue();
		
		for (ACComponent acComponent: v.getACComponents()) {
			// The impedance is evaluated at p = j*2*pi*f for each frequency of the voltage
			// difference, so each frequency gets its own current.
			i.addACComponent(new ACComponent(acComponent.getVoltage().div(impedance.getValue(new Complex(0, 2 * Math.PI * acComponent.getFrequency()))), acComponent.getFrequency()));
		}
		
		return i;
	}
	
	@Override
	public double getImmediateCurrent(double t) {
		return getACCurrent().getValue(getCircuitContext().getCircuitTime() + t) + getCurrent();
	}

	@Override
	public boolean hasACEquation() {
		return false;
	}
	
	@Override
	public ArithmeticExpression<RationalFrac> modifyACMatrix(RFracMatrix m, int componentIndex, List<AbstractNode> nodes, List<Element> components) {
		// A negative node index skips that row and column; the pattern subtracts the admittance on
		// each diagonal and adds it on both cross entries.
		if (!positiveTerminal.isConnected() || !negativeTerminal.isConnected()) {
			return null;
		}
		
		int node1 = Circuit.indexOfNode(nodes, positiveTerminal.getConnectedNode());
		int node2 = Circuit.indexOfNode(nodes, negativeTerminal.getConnectedNode());
		
		RationalFrac flippedImpedance = getFlippedImpedance();
		
		if (node1 >= 0) {
				m.data[node1][node1].subEq(flippedImpedance);
		}
		
		if (node2 >= 0) {
				m.data[node2][node2].subEq(flippedImpedance);
		}
		
		if (node1 >= 0 && node2 >= 0) {
			m.data[node1][node2].addEq(flippedImpedance);
			m.data[node2][node1].addEq(flippedImpedance);
		}
		
		// No current expression is returned, since the capacitor adds no unknown of its own in AC.
		return null;	
	}

	@Override
	public String toString() {
		return "Capacitor(" + capacitance + ")";
	}
}

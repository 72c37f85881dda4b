package cz.lantemex.otherkosmos.circuitsolver.components;

import cz.lantemex.otherkosmos.circuitsolver.ACComponent;
import cz.lantemex.otherkosmos.circuitsolver.ACValue;
import cz.lantemex.otherkosmos.circuitsolver.AbstractNode;
import cz.lantemex.otherkosmos.circuitsolver.Circuit;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.circuitsolver.IStepUpdate;
import cz.lantemex.otherkosmos.circuitsolver.Node;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ElementVariableValue;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Matrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RFracMatrix;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RationalFrac;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.VariableValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Simple diode.
 * In DC mode it operates as nonlinear one-way conductor, multiple diodes in
 * circuit are evaluated in one equation system solution together.
 * In AC mode it is modelled as a resistor with the internal AC resistance.
 */
public class Diode extends VoltageSource implements IStepUpdate {

	/**
	 * Internal resistance of diode to AC current, set to a huge value
	 */
	protected double internalACResistance;
	
	/**
	 * For DC the diode is a 1 ohm source whose voltage is set in each step; for AC it is a 1e8 ohm
	 * resistor.
	 */
	public Diode() {
		super(0);
		setInternalResistance(1);
		setInternalACResistance(1e8);
	}

	public Diode(Diode d) {
		super(d);
		setInternalResistance(d.getInternalResistance());
		setInternalACResistance(d.getInternalACResistance());
	}
	
	/**
	 * Gets the internal resistance of diode in AC circuit representation
	 * @return AC resistance
	 */
	public double getInternalACResistance() {
		return internalACResistance;
	}

	/**
	 * Sets the internal resistance of diode in AC circuit representation
	 * @param internalACResistance Resistance to set
	 */
	public void setInternalACResistance(double internalACResistance) {
		this.internalACResistance = internalACResistance;
	}
	
	@Override
	public boolean hasACEquation() {
		return false;
	}
	
	@Override
	public void beforeUpdate() {
		// Sets the source voltage to the AC voltage from the negative to the positive terminal at
		// the present circuit time, before update runs.
		setVoltage(Node.getACVoltage(negativeTerminal.getConnectedNode(), positiveTerminal.getConnectedNode()).getValue(getCircuitContext().getCircuitTime()));
	}
	
	@Override
	public int getUpdatePriority() {
		// Priority 100 fixes this update's order relative to other step updates.
		return 100;
	}
	
	@Override
	public void update(double t) {
		ArrayList<Diode> diodes = new ArrayList<>();
		
		// Find diodes in the current expression whose current is negative:
		Iterator<Map.Entry<VariableValue, Double>> i = current.iterator();
		while (i.hasNext()) {
			Map.Entry<VariableValue, Double> entry = i.next();
			VariableValue var = entry.getKey();
		
			if (var instanceof ElementVariableValue) {
				Element e = ((ElementVariableValue)var).getElement();
				
				// Only diodes whose current is negative are collected, and they are solved
				// together because their currents depend on each other.
				if (e instanceof Diode && ((Diode)e).current.getValue() < 0) {
					diodes.add((Diode)e);
				}
			}
		}
		
		
		// Solves one equation per collected diode, with a diode's coefficient in its column and
		// all other terms moved to the right side.
		Matrix m = new Matrix(diodes.size());
		
		if (diodes.size() == 0)
			return;
		
		for (int r = 0; r < diodes.size(); r++) {
			Diode diode = diodes.get(r);
			
			// Find all components that are parts of diode equation:
			Iterator<Map.Entry<VariableValue, Double>> i1 = diode.current.iterator();
			while (i1.hasNext()) {
				Map.Entry<VariableValue, Double> entry = i1.next();
				VariableValue var = entry.getKey();
				
				boolean added = false;
				
				if (var instanceof ElementVariableValue) {
					Element e = ((ElementVariableValue)var).getElement();
					
					int c = diodes.indexOf(e);
					if (c >= 0) {
						m.data[r][c] = entry.getValue();
						added = true;
					}
				}
				
				if (!added) {
					// Terms that are not collected diodes go to the right side with flipped sign.
					m.x[r].addEq(-entry.getValue(), entry.getKey());
				}
			}
		}
		
		// If the system is singular the values left on the right side are still used.
		try {
			m.gaussJordanElimination();
		} catch (ArithmeticException e) {
			// elimination failure is ignored
		}
		
		for (int j = 0; j < diodes.size(); j++) {
			Diode diode = diodes.get(j);
		
			// Each collected diode's voltage becomes its solved value, which sets its current in
			// the next solve.
			diode.setVoltage(m.x[j].getValue());
		}
	}

	@Override
	public double getRecomendedStep() {
		Node n1 = positiveTerminal.getConnectedNode();
		Node n2 = negativeTerminal.getConnectedNode();
		
		// With no AC voltage across the diode the step size is unlimited.
		if (n1 == null || n2 == null || n1.getCircuit() != n2.getCircuit()) {
			return Double.POSITIVE_INFINITY;
		}
		
		ACValue acVoltage = n1.getACVoltage().sub(n2.getACVoltage());
		double maxF = 0;
		
		for (ACComponent c: acVoltage.getACComponents()) {
			if (c.getFrequency() > maxF)
				maxF = c.getFrequency();
		}
		
		if (maxF == 0)
			return Double.POSITIVE_INFINITY;
		
		// Twenty steps per period of the highest frequency, for example 50 Hz gives 0.001 s.
		return 1/maxF/20;
	}
	
	@Override
	public ArithmeticExpression<RationalFrac> modifyACMatrix(RFracMatrix m, int componentIndex, List<AbstractNode> nodes, List<Element> components) {
		if (!positiveTerminal.isConnected() || !negativeTerminal.isConnected()) {
			return null;
		}
		
		int node1 = Circuit.indexOfNode(nodes, positiveTerminal.getConnectedNode());
		int node2 = Circuit.indexOfNode(nodes, negativeTerminal.getConnectedNode());
		
		if (node1 >= 0) {
				// Stamped as a conductance of 1/internalACResistance between the two nodes.
				m.data[node1][node1].subEq(1/internalACResistance);
		}
		
		if (node2 >= 0) {
				m.data[node2][node2].subEq(1/internalACResistance);
		}
		
		if (node1 >= 0 && node2 >= 0) {
			m.data[node1][node2].addEq(1/internalACResistance);
			m.data[node2][node1].addEq(1/internalACResistance);
		}
		
		return null;
	}
	
	@Override
	public String toString() {
		return "Diode";
	}
}

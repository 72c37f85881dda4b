/*
 * Models an inductor as a current source whose current is stepped forward by update and as an
 * impedance in the AC solve. update moves the stored current toward the value the node voltages
 * allow, using an exponential charging step. getImpedance is evaluated per frequency in
 * getACCurrent, and getFlippedImpedance is stamped into the AC matrix by modifyACMatrix.
 * getImmediateCurrent adds the AC current at circuit time plus t to getCurrent().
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

public class Inductor extends CurrentSource implements IStepUpdate {
	public double inductance;
	
	public Inductor() {
		this(1);
	}
	
	public Inductor(double inductance) {
		super(0);
		this.inductance = inductance;
		setInternalResistance(1E6);
	}
	
	public Inductor(Inductor i) {
		super(i);
		this.inductance = i.inductance;
		setInternalResistance(i.getInternalResistance());
	}
	
	@Override
	public void update(double t) {
		// Without both nodes there are no voltage expressions to read, so the current stays as it
		// is.
		if(positiveTerminal.getConnectedNode() == null || negativeTerminal.getConnectedNode() == null) {
			return;
		}
		
		// The difference runs from the positive to the negative node. Its plain value is the
		// voltage, and expressing it in currentVariable gives maxCurrent.
		LinearExpression maxCurrentExpr = new LinearExpression(negativeTerminal.getConnectedNode().getVoltageExpression());
		maxCurrentExpr.subEq(positiveTerminal.getConnectedNode().getVoltageExpression());
		double voltage = maxCurrentExpr.getValue();
		
		double maxCurrent = maxCurrentExpr.express(currentVariable).getValue();
		
		double i_0 = maxCurrent - current;
		// A zero gap is skipped because chargingFunction divides by i_0.
		if(i_0 != 0) {
			current += chargingFunction(t, i_0, voltage);
		}
	}
	
	/**
	 * Example: i_0 = 2, u_l = 1, t = 2, inductance = 1 gives 2 * (1 - e^-1), about 1.26. The step
	 * approaches i_0 as t grows when u_l / i_0 is positive.
	 */
	private double chargingFunction(double t, double i_0, double u_l) {
		return i_0 * (1 - Math.exp(-u_l * t / (i_0 * inductance)));
	}

	public RationalFrac getImpedance() {
		return new RationalFrac(new Polynomial(1, inductance), new Polynomial(1));
	}
	
	public RationalFrac getFlippedImpedance() {
		return new RationalFrac(new Polynomial(-1, 1/inductance), new Polynomial(1));
	}
	
	public ACValue getACCurrent() {
		Node node1 = positiveTerminal.getConnectedNode();
		Node node2 = negativeTerminal.getConnectedNode();
		// Returns an empty ACValue when the inductor is disconnected or spans two circuits.
		if(node1 == null || node2 == null || node1.getCircuit() != node2.getCircuit()) {
			return new ACValue();
		}
		
		ACValue v = node1.getACVoltage().sub(node2.getACVoltage());
		RationalFrac impedance = getImpedance();
		ACValue i = new ACValue();
		// Each frequency component's voltage is divided by the impedance evaluated at the complex
		// value 2πf times i.
		for(ACComponent acComponent : v.getACComponents()) {
			i.addACComponent(new ACComponent(acComponent.getVoltage().div(
					impedance.getValue(new Complex(0, 2*Math.PI*acComponent.getFrequency()))
				),
				acComponent.getFrequency()
			));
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
	public ArithmeticExpression<RationalFrac> modifyACMatrix(
			RFracMatrix m,
			int componentIndex,
			List<AbstractNode> nodes,
			List<Element> components
	) {
		if(!positiveTerminal.isConnected() || !negativeTerminal.isConnected()) {
			return null;
		}
		
		// A negative index means the node is not in the list, so its row and column are left
		// alone.
		int node1 = Circuit.indexOfNode(nodes, positiveTerminal.getConnectedNode());
		int node2 = Circuit.indexOfNode(nodes, negativeTerminal.getConnectedNode());
		
		RationalFrac flippedImpedance = getFlippedImpedance();
		
		if(node1 >= 0) {
			m.data[node1][node1].subEq(flippedImpedance);
		}
		if(node2 >= 0) {
			m.data[node2][node2].subEq(flippedImpedance);
		}
		if(node1 >= 0 && node2 >= 0) {
			m.data[node1][node2].addEq(flippedImpedance);
			m.data[node2][node1].addEq(flippedImpedance);
		}
		// Returns null so no extra unknown is added, which matches hasACEquation returning false.
		return null;
	}
	
	@Override
	public String toString() {
		return "Inductor(" + inductance + ")";
	}
}

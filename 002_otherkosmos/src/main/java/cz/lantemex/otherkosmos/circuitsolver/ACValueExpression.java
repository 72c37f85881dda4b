/*
 * Turns a sum of rational-fraction coefficients times variables into an AC value by evaluating
 * each coefficient at the complex frequency of each phasor it multiplies. The remaining methods
 * forward edits to the wrapped expression, changing it in place.
 */
package cz.lantemex.otherkosmos.circuitsolver;

import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Complex;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.RationalFrac;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.VariableValue;

import java.util.Map;

public class ACValueExpression implements IACValueProvider{
	ArithmeticExpression<RationalFrac> rationalFrac;
	public ACValueExpression(){
		rationalFrac = new ArithmeticExpression<RationalFrac>();
	}
	
	/**
	 * Stores the given expression itself, so later edits through either reference affect both.
	 */
	public ACValueExpression(ArithmeticExpression<RationalFrac> frac) {
		rationalFrac = frac;
	}

	public ACValue getValue(){
		ACValue sum = new ACValue();
		
		for(Map.Entry<VariableValue, RationalFrac> item : rationalFrac){
			// Only ACValue variables and their AC components contribute; other variable types and
			// DC offsets are left out.
			if(item.getKey() instanceof ACValue){
				ACValue var = (ACValue) item.getKey();
				for(ACComponent c : var.getACComponents()){
					// The coefficient is evaluated at j·2πf, e.g. j·251.3 for 40 Hz, then
					// multiplied by the variable's phasor; results at one frequency add up.
					sum.addACComponent(
						new ACComponent
							(
								item.getValue().getValue(new Complex(0, 2 * Math.PI * c.frequency))
								.mul(c.voltage),
							c.frequency
							)
					);
				}
			}
		}
		
		return sum;
	}

	public void set(RationalFrac value,
			VariableValue variable) {
		rationalFrac.set(value, variable);
	}

	public ArithmeticExpression<RationalFrac> mul(RationalFrac operand) {
		return rationalFrac.mul(operand);
	}

	public void addEq(RationalFrac value,VariableValue variable) {
		rationalFrac.addEq(value, variable);
	}

	public void addEq(ArithmeticExpression<RationalFrac> operand) {
		rationalFrac.addEq(operand);
	}

	public void subEq(RationalFrac value,VariableValue variable) {
		rationalFrac.subEq(value, variable);
	}

	public void subEq(ArithmeticExpression<RationalFrac> operand) {
		rationalFrac.subEq(operand);
	}

	public void mulEq(RationalFrac operand) {
		rationalFrac.mulEq(operand);
	}

	public void divEq(RationalFrac operand) {
		rationalFrac.divEq(operand);
	}

	public void clear() {
		rationalFrac.clear();
	}
}

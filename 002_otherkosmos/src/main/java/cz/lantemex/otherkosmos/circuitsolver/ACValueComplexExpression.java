/*
 * Evaluates one complex expression per frequency and collects the results into a single ACValue,
 * visiting frequencies in ascending order since the map is sorted; keys are unique, so no two
 * results merge.
 */
package cz.lantemex.otherkosmos.circuitsolver;

import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.ArithmeticExpression;
import cz.lantemex.otherkosmos.circuitsolver.mathhelpers.Complex;

import java.util.Map;
import java.util.TreeMap;

public class ACValueComplexExpression implements IACValueProvider{

	public TreeMap<Double,ArithmeticExpression<Complex>> exprs = new TreeMap<Double,ArithmeticExpression<Complex>>();

	public ACValue getValue(){
		ACValue val = new ACValue();
		
		for(Map.Entry<Double,ArithmeticExpression<Complex>> freqExpr : exprs.entrySet()){
			val.addACComponent(new ACComponent(freqExpr.getValue().getValue(), freqExpr.getKey()));
		}
		
		return val;
	}
}

/*
 * Holds a boolean expression over a set of LogicVariable inputs and evaluates it either from the
 * variables' live values or from a packed bit pattern. getValue(int) gives each variable a
 * simulated value taken from one bit, evaluates, then switches every variable back to its real
 * value. minimize hands that bit-pattern view to QuineMcCluskey and swaps in a lambda that packs
 * the live values into bits the same way.
 */
package cz.lantemex.otherkosmos.logicsolver.expressions;

import java.util.Collection;
import java.util.HashSet;

public class LogicExpression implements ILogicValue, QuineMcCluskey.IFunction {

	protected ILogicValue expression;
	protected HashSet<LogicVariable> variables = new HashSet<>();
	@Override
	public boolean getValue() {
		return expression.getValue();
	}

	@Override
	public boolean getValue(int val) {
		int i = 0;
		for(LogicVariable var : variables) {
			// Bit i goes to the i-th variable in HashSet iteration order; minimize's lambda packs
			// in that same order, so the set must not change between minimizing and evaluating.
			var.setValue((val & (1<<i)) != 0);
			i++;
		}
		boolean res = getValue();
		for(LogicVariable var : variables)
			var.useRealValue();
		return res;
	}

	public Collection<LogicVariable> getVariables() {
		return variables;
	}
	
	public void addVariable(LogicVariable var) {
		variables.add(var);
	}
	
	public void addAllVariables(Collection<LogicVariable> vars) {
		variables.addAll(vars);
	}
	
	public void setExpression(ILogicValue expr) {
		expression = expr;
	}
	
	/** Uses Quine-Mcluskey minimization. For small expressions it should be feasible. */
	public boolean minimize() {
		QuineMcCluskey.IFunction optimizedFunction = QuineMcCluskey.minimize(this, variables.size());
		if(optimizedFunction == null) return false;
		// The replacement reads the variables at each call, so it follows later changes of their
		// values rather than the values seen while minimizing.
		expression = () -> {
			int i = 0, val = 0;
			for(LogicVariable var : variables) {
				if(var.getValue())
					val |= 1<<i;
				i++;
			}
			return optimizedFunction.getValue(val);
		};
		return true;
	}
	
	@Override
	public String toString() {
		if(expression == null)
			return "(empty)";
		return expression.toString();
	}
}

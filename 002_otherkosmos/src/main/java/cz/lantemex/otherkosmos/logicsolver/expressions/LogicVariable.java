/*
 * Reads one LogicOutput as a boolean input, with an override: after setValue, getValue returns the
 * simulated value until useRealValue switches back to the output's value. It also keeps a set of
 * observers, each called once per notifyObservers call.
 */
package cz.lantemex.otherkosmos.logicsolver.expressions;

import cz.lantemex.otherkosmos.logicsolver.LogicOutput;

import java.util.HashSet;

public class LogicVariable implements ILogicValue {
	
	private LogicOutput output;
	private boolean value; //simulated value
	private boolean useRealValue = true; //should the simulation be ignored and real value used instead?
	
	private HashSet<ILogicVariableObserver> observers = new HashSet<ILogicVariableObserver>();

	public LogicVariable(LogicOutput logicOutput) {
		this.output = logicOutput;
	}

	@Override
	public boolean getValue() {
		// A new variable stays in real mode until setValue is called.
		if(useRealValue)
			return output.getValueNoExpr();
		return value;
	}
	
	public void setValue(boolean value) {
		this.value = value;
		useRealValue = false;
	}
	
	public void useRealValue() {
		useRealValue = true;
	}
	
	public boolean registerObserver(ILogicVariableObserver listener) {
		return observers.add(listener);
	}
		
	public boolean unregisterObserver(ILogicVariableObserver listener) {
		return observers.remove(listener);
	}
	
	public void notifyObservers() {
		for (ILogicVariableObserver observer : observers)
			observer.onVariableChanged(this);
	}
	
	@Override
	public String toString() {
		return "x";
	}
}

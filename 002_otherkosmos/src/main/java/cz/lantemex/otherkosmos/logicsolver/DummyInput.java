/*
 * A device with one input and no outputs, so its output methods return false and null. Its only
 * work is observer wiring: while any observer is registered, it registers its variable listener on
 * each variable of each input whose value is a LogicExpression. Once no observers remain, it
 * unregisters that listener from the same variables.
 */
package cz.lantemex.otherkosmos.logicsolver;

import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicExpression;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicVariable;

/**
 * Dummy device with a single input and no outputs.
 */
public class DummyInput extends LogicDevice {
    public DummyInput() {
        super(1, 0);
    }

    @Override
    protected boolean computeOutputValue(int id) {
        return false;
    }

    @Override
    public ILogicValue getOutputValueExpression(int outputId) {
        return null;
    }

    @Override
    protected void setUpVariableListener() {
        if(!observers.isEmpty()) {
            // listen to the variables of all input expressions
            for (LogicInput input : getInputs()){
                ILogicValue expr = input.getValueExpression();
                if(expr instanceof LogicExpression){
                    for(LogicVariable var : ((LogicExpression) expr).getVariables())
                        var.registerObserver(this.varListener);
                }
            }
        }else{
            // With no observers left, the listener is removed so variable changes no longer reach
            // this device.
            clearVariableListeners();
        }
    }

    @Override
    protected void clearVariableListeners() {
        for (LogicInput input : getInputs()){
            ILogicValue expr = input.getValueExpression();
            if(expr instanceof LogicExpression){
                for(LogicVariable var : ((LogicExpression) expr).getVariables())
                    var.unregisterObserver(this.varListener);
            }
        }
    }
}

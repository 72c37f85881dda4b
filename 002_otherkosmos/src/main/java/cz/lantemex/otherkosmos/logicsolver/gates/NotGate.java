/*
 * Models a one-input inverter: computeOutputValue negates the single input, and
 * getOutputValueExpression wraps input 0's expression in a NotLogicValue inside a new
 * LogicExpression that carries the operand's variables.
 */
package cz.lantemex.otherkosmos.logicsolver.gates;

import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicExpression;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicVariable;

public class NotGate extends LogicDevice
{
    public static class NotLogicValue implements ILogicValue
    {

        private ILogicValue operand;

        public NotLogicValue(ILogicValue operand)
        {
            this.operand = operand;
        }

        @Override
        public boolean getValue()
        {
            return !operand.getValue();
        }

        @Override
        public String toString()
        {
            StringBuilder s = new StringBuilder();
            // The tilde is put straight before the operand's string, so NOT over an AND node
            // prints ~(x*y), the same text a NAndLogicValue gives.
            s.append('~').append(operand.toString());
            return s.toString();
        }

    }
    
    public NotGate()
    {
        super(1, 1);
    }

    @Override
    public boolean computeOutputValue(int index)
    {
        return !getInput().getValue();
    }

    @Override
    public ILogicValue getOutputValueExpression(int index)
    {
        ILogicValue operand = getInput(0).getValueExpression();
        LogicExpression expr = new LogicExpression();

        // Only a variable or an expression contributes variables; any other operand adds none.
        if (operand instanceof LogicVariable)
            expr.addVariable((LogicVariable) operand);
        else if (operand instanceof LogicExpression)
            expr.addAllVariables(((LogicExpression) operand).getVariables());

        expr.setExpression(new NotLogicValue(operand));
        return expr;
    }
}

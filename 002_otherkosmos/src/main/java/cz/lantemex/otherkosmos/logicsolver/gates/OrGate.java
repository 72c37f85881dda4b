/*
 * Models an OR gate over inputs 0 and 1. computeOutputValue returns the live result, while
 * getOutputValueExpression merges the variables of both input expressions into a new
 * LogicExpression and sets an OrLogicValue over them as its tree, ignoring the output index.
 */
package cz.lantemex.otherkosmos.logicsolver.gates;

import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicExpression;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicVariable;

public class OrGate extends LogicDevice
{
    /**
     * Expression node printed as (x+y), using + for OR, with x and y the operands' own strings.
     */
    public static class OrLogicValue implements ILogicValue
    {

        private ILogicValue left;
        private ILogicValue right;

        public OrLogicValue(ILogicValue left, ILogicValue right)
        {
            this.left = left;
            this.right = right;
        }

        @Override
        public boolean getValue()
        {
            // Short-circuit: the right operand is evaluated only when the left one is false.
            return left.getValue() || right.getValue();
        }

        @Override
        public String toString()
        {
            StringBuilder s = new StringBuilder();
            s.append('(').append(left.toString()).append('+').append(right.toString()).append(')');
            return s.toString();
        }
    }
    
    public OrGate()
    {
        super(2, 1);
    }

    @Override
    public boolean computeOutputValue(int index)
    {
        return getInput(0).getValue() || getInput(1).getValue();
    }

    @Override
    public ILogicValue getOutputValueExpression(int index)
    {
        ILogicValue left = getInput(0).getValueExpression();
        ILogicValue right = getInput(1).getValueExpression();
        LogicExpression expr = new LogicExpression();

        // A variable is added itself; an expression hands over all of its collected variables;
        // anything else adds none.
        if (left instanceof LogicVariable)
            expr.addVariable((LogicVariable) left);
        else if (left instanceof LogicExpression)
            expr.addAllVariables(((LogicExpression) left).getVariables());

        if (right instanceof LogicVariable)
            expr.addVariable((LogicVariable) right);
        else if (right instanceof LogicExpression)
            expr.addAllVariables(((LogicExpression) right).getVariables());

        expr.setExpression(new OrLogicValue(left, right));
        return expr;
    }
}

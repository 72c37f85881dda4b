/*
 * Models an AND gate in two forms: computeOutputValue gives the live boolean from inputs 0 and 1,
 * and getOutputValueExpression builds a symbolic tree whose root is an AndLogicValue over both
 * input expressions, with the variables of both operands gathered into one LogicExpression. An
 * unpowered device yields a constant false instead of a tree.
 */
package cz.lantemex.otherkosmos.logicsolver.gates;

import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicExpression;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicVariable;

public class AndGate extends LogicDevice
{
    /**
     * Expression node whose toString wraps the operands as (x*y), where x and y are the operands'
     * own strings.
     */
    public static class AndLogicValue implements ILogicValue
    {
        private ILogicValue left;
        private ILogicValue right;

        public AndLogicValue(ILogicValue left, ILogicValue right)
        {
            this.left = left;
            this.right = right;
        }

        @Override
        public boolean getValue()
        {
            // Short-circuit: the right operand is evaluated only when the left one is true.
            return left.getValue() && right.getValue();
        }

        @Override
        public String toString()
        {
            StringBuilder s = new StringBuilder();
            s.append('(').append(left.toString()).append('*').append(right.toString()).append(')');
            return s.toString();
        }
    }
    
    public AndGate()
    {
        super(2, 1);
    }

    @Override
    public boolean computeOutputValue(int index)
    {
        return getInput(0).getValue() && getInput(1).getValue();
    }

    @Override
    public ILogicValue getOutputValueExpression(int index)
    {
        // The constant false is a plain lambda, not a LogicExpression, so it carries no variables.
        if(!isPowered())
            return () -> false;
        ILogicValue left = getInput(0).getValueExpression();
        ILogicValue right = getInput(1).getValueExpression();
        LogicExpression expr = new LogicExpression();

        // A variable is added itself, an expression hands over all of its collected variables, and
        // any other operand adds none.
        if (left instanceof LogicVariable var)
            expr.addVariable(var);
        else if (left instanceof LogicExpression subExpr)
            expr.addAllVariables(subExpr.getVariables());

        if (right instanceof LogicVariable var)
            expr.addVariable(var);
        else if (right instanceof LogicExpression subExpr)
            expr.addAllVariables(subExpr.getVariables());

        expr.setExpression(new AndLogicValue(left, right));
        return expr;
    }
}

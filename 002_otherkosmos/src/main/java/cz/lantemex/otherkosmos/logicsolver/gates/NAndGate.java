/*
 * Models a NAND gate both as a live value from inputs 0 and 1 and as a symbolic expression.
 * getOutputValueExpression gathers the variables of both input expressions into a new
 * LogicExpression and roots it at a NAndLogicValue, without consulting the output index.
 */
package cz.lantemex.otherkosmos.logicsolver.gates;

import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicExpression;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicVariable;

public class NAndGate extends LogicDevice
{
    /**
     * Node printed as ~(x*y), the negated AND form, with x and y the operands' own strings.
     */
    public static class NAndLogicValue implements ILogicValue
    {

        private ILogicValue left;
        private ILogicValue right;

        public NAndLogicValue(ILogicValue left, ILogicValue right)
        {
            this.left = left;
            this.right = right;
        }

        @Override
        public boolean getValue()
        {
            // By De Morgan, !a || !b equals !(a && b); e.g. a=true, b=false gives true, and only
            // a=b=true gives false.
            return !left.getValue() || !right.getValue();
        }

        @Override
        public String toString()
        {
            StringBuilder s = new StringBuilder();
            s.append("~(").append(left.toString()).append('*').append(right.toString()).append(')');
            return s.toString();
        }
    }
    
    public NAndGate()
    {
        super(2, 1);
    }

    @Override
    public boolean computeOutputValue(int index)
    {
        return !getInput(0).getValue() || !getInput(1).getValue();
    }

    @Override
    public ILogicValue getOutputValueExpression(int index)
    {
        ILogicValue left = getInput(0).getValueExpression();
        ILogicValue right = getInput(1).getValueExpression();
        LogicExpression expr = new LogicExpression();

        // Operands that are neither variables nor expressions, such as a constant lambda, add no
        // variables.
        if (left instanceof LogicVariable)
            expr.addVariable((LogicVariable) left);
        else if (left instanceof LogicExpression)
            expr.addAllVariables(((LogicExpression) left).getVariables());

        if (right instanceof LogicVariable)
            expr.addVariable((LogicVariable) right);
        else if (right instanceof LogicExpression)
            expr.addAllVariables(((LogicExpression) right).getVariables());

        expr.setExpression(new NAndLogicValue(left, right));
        return expr;
    }
}

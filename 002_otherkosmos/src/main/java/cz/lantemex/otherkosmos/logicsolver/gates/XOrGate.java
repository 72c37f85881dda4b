/*
 * Models an XOR gate over inputs 0 and 1. computeOutputValue compares the two live values, and
 * getOutputValueExpression builds a new LogicExpression that holds the variables of both operands
 * and an XOrLogicValue tree over their expressions; the output index is not consulted.
 */
package cz.lantemex.otherkosmos.logicsolver.gates;

import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.expressions.ILogicValue;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicExpression;
import cz.lantemex.otherkosmos.logicsolver.expressions.LogicVariable;

public class XOrGate extends LogicDevice
{
    /**
     * Expression node printed as (x!=y), writing XOR as inequality of the operands' strings.
     */
    public static class XOrLogicValue implements ILogicValue
    {

        private ILogicValue left;
        private ILogicValue right;

        public XOrLogicValue(ILogicValue left, ILogicValue right)
        {
            this.left = left;
            this.right = right;
        }

        @Override
        public boolean getValue()
        {
            // Boolean inequality is XOR: true/false gives true, while true/true and false/false
            // give false. Both operands are always evaluated, unlike the AND and OR nodes.
            return left.getValue() != right.getValue();
        }

        @Override
        public String toString()
        {
            StringBuilder s = new StringBuilder();
            s.append('(').append(left.toString()).append("!=").append(right.toString()).append(')');
            return s.toString();
        }
    }
    
    public XOrGate()
    {
        super(2, 1);
    }

    @Override
    public boolean computeOutputValue(int index)
    {
        return getInput(0).getValue() != getInput(1).getValue();
    }

    @Override
    public ILogicValue getOutputValueExpression(int index)
    {
        ILogicValue left = getInput(0).getValueExpression();
        ILogicValue right = getInput(1).getValueExpression();
        LogicExpression expr = new LogicExpression();

        // Operands that are neither a variable nor an expression contribute no variables.
        if (left instanceof LogicVariable)
            expr.addVariable((LogicVariable) left);
        else if (left instanceof LogicExpression)
            expr.addAllVariables(((LogicExpression) left).getVariables());

        if (right instanceof LogicVariable)
            expr.addVariable((LogicVariable) right);
        else if (right instanceof LogicExpression)
            expr.addAllVariables(((LogicExpression) right).getVariables());

        expr.setExpression(new XOrLogicValue(left, right));
        return expr;
    }
}

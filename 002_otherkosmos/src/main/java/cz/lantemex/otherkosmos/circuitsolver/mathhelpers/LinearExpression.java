package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * Class for work with expressions like "k1*variable1 + k2*variable02 + ..."
 * <p> example: expr = new LinearExpression();
 * <p> expr.addEq(2.0, variable1) : "0 + 2.0*variable1"
 * <p> expr.addEq(4.0, variable1) : "0 + 6.0*variable1"
 * <p> expr.addEq(1.0, variable2) : "0 + 6.0*variable1 + 1.0*variable2"
 */
public class LinearExpression
{

    /**
     * Coefficients are immutable Doubles, so a shallow map copy is enough for independence.
     */
    private HashMap<VariableValue, Double> variables;
    /**
     * Constant term; it is included by getValue, mul, add and sub, but not by toString's term
     * list.
     */
    double numericValue;

    /**
     * Create new empty expression.
     */
    public LinearExpression()
    {
        variables = new HashMap<>();
        this.numericValue = 0.0;
    }

    public LinearExpression(VariableValue variable)
    {
        variables = new HashMap<>();
        this.numericValue = 0.0;
        addEq(1.0, variable);
    }

    /**
     * Create new expression from other instance (make a hard copy).
     */
    public LinearExpression(LinearExpression linearExpression)
    {
        variables = new HashMap<>(linearExpression.variables);
        this.numericValue = linearExpression.numericValue;
    }

    /**
     * Set new term. All old terms will be removed.
     */
    public void set(double value, VariableValue variable)
    {
        // numericValue is left unchanged.
        variables.clear();
        variables.put(variable, value);
    }

    /**
     * Multiply expression with operand and return it as new expression.
     */
    public LinearExpression mul(double operand)
    {
        LinearExpression val = new LinearExpression();
        // Multiplying by zero gives an empty expression rather than keeping zero-valued entries.
        if (operand == 0.0) {
            return val;
        }

        for (Entry<VariableValue, Double> item : this.variables.entrySet()) {
            val.addEq(operand * item.getValue(), item.getKey());
        }

        val.numericValue = this.numericValue * operand;
        return val;
    }

    /**
     * Multiply expression with operand.
     */
    public void mulEq(double operand)
    {
        if (operand == 0.0) {
            this.variables.clear();
            this.numericValue = 0.0;
            return;
        }

        for (Entry<VariableValue, Double> item : this.variables.entrySet()) {
            // Replacing the value of an existing key is not a structural change, so the loop does
            // not throw ConcurrentModificationException.
            variables.put(item.getKey(), operand * item.getValue());
        }

        this.numericValue *= operand;
    }

    /**
     * Devide expression with operand.
     */
    public void divEq(double operand)
    {
        // Division by 0 multiplies by infinity; no check is made.
        mulEq(1.0 / operand);
    }

    /**
     * Add new value to variable. If variable already exists, current value will be increased.
     *
     * @param value Value to add.
     * @param variable Variable for value add.
     */
    public void addEq(double value, VariableValue variable)
    {
        // Zero additions are ignored, but a sum that cancels to 0 is still stored as a 0.0 entry.
        if (value == 0.0) {
            return;
        }

        Double existingVal = variables.get(variable);
        if (existingVal != null) {
            value += existingVal;
        }

        variables.put(variable, value);
    }

    /**
     * Add value without coeficient to expression.
     * @param value Value to add.
     */
    public void addEq(double value)
    {
        this.numericValue += value;
    }

    /**
     * Add another expression to this expression.
     */
    public void addEq(LinearExpression operand)
    {
        for (Entry<VariableValue, Double> item : operand.variables.entrySet()) {
            addEq(item.getValue(), item.getKey());
        }

        this.numericValue += operand.numericValue;
    }

    /**
     * Subtract value from variable. If variable already exists, current value will be decreased.
     * @param value Value to subtract.
     * @param variable Variable for value subtract.
     */
    public void subEq(double value, VariableValue variable)
    {
        addEq(-value, variable);
    }

    /**
     * Subtracts another expression from this expression.
     */
    public void subEq(LinearExpression operand)
    {
        for (Entry<VariableValue, Double> item : operand.variables.entrySet()) {
            addEq(-item.getValue(), item.getKey());
        }
        
        this.numericValue -= operand.numericValue;
    }

    /**
     * Remove all saved values.
     */
    public void clear()
    {
        variables.clear();
        numericValue = 0.0;
    }

    /**
     * Express variable from other variables in expression.
     * @param variable Variable to express.
     * @return Return new expression, or null, if variable not exists or his value is zero.
     */
    public LinearExpression express(VariableValue variable)
    {
        Double divisor = variables.get(variable);

        // Solves 0 = a*v + rest, giving v = rest/(-a); the constant term is carried along, e.g. 2v
        // + 4 gives v = -2.
        if (divisor != null && divisor != 0.0) {
            LinearExpression expr = new LinearExpression(this);
            expr.variables.remove(variable);
            expr.divEq(-divisor);
            return expr;
        }

        return null;
    }

    /**
     * Get sum for all terms in expression.
     */
    public double getValue()
    {
        double sum = 0.0;
        for (Entry<VariableValue, Double> item : this.variables.entrySet()) {
            sum += item.getValue() * item.getKey().getValue();
        }
        
        return sum + numericValue;
    }

    /**
     * Convert to readable expression as string.
     */
    @Override
    public String toString()
    {
        if (variables.isEmpty()) {
            return "0";
        }

        StringBuilder str = new StringBuilder();
        str.append(getValue()).append(" = ");

        for (Entry<VariableValue, Double> item : this.variables.entrySet()) {
            str.append(item.getValue());
            str.append('*');
            str.append(item.getKey());
            str.append('+');
        }

        // Removes the trailing '+'.
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    public boolean isZero()
    {
        if (numericValue != 0) {
            return false;
        }
        
        for(Double val : variables.values()) {
            // Compares the unboxed value, so a stored 0.0 counts as zero.
            if(val != 0) {
                return false;
            }
        }
        
        return true;
    }

    
    public Iterator<Entry<VariableValue, Double>> iterator()
    {
        return variables.entrySet().iterator();
    }
}

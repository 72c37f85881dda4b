package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

import cz.lantemex.otherkosmos.circuitsolver.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Class for work with expressions like "k1*variable1 + k2*variable02 + ..."
 * <p>example: expr = new ArithmeticExpression();
 * <p>expr.addEq(2.0, variable1) : "0 + 2.0*variable1"
 * <p>expr.addEq(4.0, variable1) : "0 + 6.0*variable1"
 * <p>expr.addEq(1.0, variable2) : "0 + 6.0*variable1 + 1.0*variable2"
 */
public class ArithmeticExpression<T extends IArithmeticOperations<T>> implements Iterable<Entry<VariableValue, T>>
{

    /**
     * Maps each variable to its own coefficient object; entries are mutated in place by mulEq and
     * divEq, so stored values must never be shared with callers.
     */
    protected HashMap<VariableValue, T> variables;
    /**
     * Only read by isZero and reset by clear; getValue and toString ignore it.
     */
    protected double numericValue;

    /**
     * Create new empty expression.
     */
    public ArithmeticExpression()
    {
        variables = new HashMap<>();
    }

    /**
     * Starts the expression with the single term k*variable; k is copied, not kept.
     */
    public ArithmeticExpression(T k, VariableValue variable)
    {
        variables = new HashMap<>();
        addEq(k, variable);
    }

    /**
     * Create new expression from other instance (make a hard copy).
     */
    public ArithmeticExpression(ArithmeticExpression<T> arithmeticExpr)
    {
        variables = new HashMap<>(arithmeticExpr.variables.size());
        for (Entry<VariableValue, T> item : arithmeticExpr.variables.entrySet()) {
            // Coefficients are copied so that in-place arithmetic on the copy leaves the source
            // expression unchanged.
            variables.put(item.getKey(), item.getValue().copy());
        }
    }

    /**
     * Set new term. All old terms will be removed.
     */
    public void set(T value, VariableValue variable)
    {
        variables.clear();
        // Stores a copy so later mulEq or divEq on this expression does not change the caller's
        // value.
        variables.put(variable, value.copy());
    }

    /**
     * Multiply expression with operand and return it as new expression.
     */
    public ArithmeticExpression<T> mul(T operand)
    {
        ArithmeticExpression<T> val = new ArithmeticExpression<>();
        for (Entry<VariableValue, T> item : this.variables.entrySet()) {
            // operand.mul returns a new object, and addEq copies it again, so this expression is
            // left untouched.
            val.addEq(operand.mul(item.getValue()), item.getKey());
        }

        return val;
    }

    /**
     * Add new value to variable. If variable already exists, current value will be increased.
     * @param value Value to add.
     * @param variable Variable for wich will be value added.
     */
    public void addEq(T value, VariableValue variable)
    {
        T existingVal = variables.get(variable);
        if (existingVal != null) {
            // existingVal.addEq mutates the stored coefficient and returns it, so the put below
            // re-stores the same object.
            value = existingVal.addEq(value);
        } else {
            // Copying keeps the caller's object out of the map; without it, later in-place
            // operations would alter the argument.
            value = value.copy();
        }

        variables.put(variable, value);
    }

    /**
     * Add another expression to this expression.
     */
    public void addEq(ArithmeticExpression<T> operand)
    {
        for (Entry<VariableValue, T> item : operand.variables.entrySet()) {
            addEq(item.getValue(), item.getKey());
        }
    }

    /**
     * Subtract value from variable. If variable already exists, current value will be decreased.
     * @param value Value to subtract.
     * @param variable Variable for wich will be value subtracted.
     */
    public void subEq(T value, VariableValue variable)
    {
        T existingVal = variables.get(variable);
        if (existingVal != null) {
            // subEq mutates the stored coefficient and returns that same instance.
            value = existingVal.subEq(value);
        } else {
            // mul returns a new object, so negating here also avoids storing the caller's
            // instance.
            value = value.mul(-1);
        }

        variables.put(variable, value);
    }

    /**
     * Subtracts another expression to this expression.
     */
    public void subEq(ArithmeticExpression<T> operand)
    {
        for (Entry<VariableValue, T> item : operand.variables.entrySet()) {
            subEq(item.getValue(), item.getKey());
        }
    }

    /**
     * Multiply expression with operand.
     */
    public void mulEq(T operand)
    {
        for (Entry<VariableValue, T> item : this.variables.entrySet()) {
            // Changes each coefficient in place; the entry set is not structurally modified, so
            // iterating while doing this is fine.
            item.getValue().mulEq(operand);
        }
    }

    /**
     * Devide expression with operand.
     */
    public void divEq(T operand)
    {
        for (Entry<VariableValue, T> item : this.variables.entrySet()) {
            item.getValue().divEq(operand);
        }
    }

    /**
     * Get sum for all terms in expression.
     */
    public T getValue()
    {
        // Returns null for an empty expression; callers such as toString must check isEmpty first.
        T sum = null;
        Iterator<Entry<VariableValue, T>> i = variables.entrySet().iterator();
        if (i.hasNext()) {
            Entry<VariableValue, T> item = i.next();
            // Each term is coefficient times the variable's current value, e.g. 2*3 + 1*4 gives
            // 10.
            sum = item.getValue().mul(item.getKey().getValue());

            while (i.hasNext()) {
                item = i.next();
                sum = sum.add(item.getValue().mul(item.getKey().getValue()));
            }
        }

        return sum;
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

        // One slot each for the value and "=", plus four slots per term (coefficient, "*", name,
        // "+"); the final "+" is left unfilled, so the last slot stays null.
        String[][] sm = new String[1][variables.size() * 4 + 1];
        int i = 0;
        sm[0][i++] = getValue().toString();
        sm[0][i++] = "=";

        for (Entry<VariableValue, T> item : variables.entrySet()) {
            sm[0][i++] = item.getValue().toString();
            sm[0][i++] = "*";
            sm[0][i++] = item.getKey().toString();

            // Skips the "+" after the last term, because the last slot has no room for one.
            if (i < sm[0].length) {
                sm[0][i++] = "+";
            }
        }

        return Utils.formatMatrix(sm, true);
    }

    /**
     * Remove all saved values.
     */
    public void clear()
    {
        variables.clear();
        numericValue = 0;
    }

    /**
     * Express variable from other variables in expression.
     * @param variable Variable to express.
     * @return Return new expression, or null, if variable not exists or his value is zero.
     */
    public ArithmeticExpression<T> express(VariableValue variable)
    {
        // For 0 = a*v + sum(b*w), solving gives v = sum(-b/a * w); dividing the copy by -a
        // produces exactly that.
        T divisor = variables.get(variable);

        if (divisor != null && !divisor.isZero()) {
            // Works on a deep copy, so this expression is left unchanged.
            ArithmeticExpression<T> expr = new ArithmeticExpression<>(this);
            expr.variables.remove(variable);
            expr.divEq(divisor.mul(-1.0));
            return expr;
        }

        return null;
    }

    @Override
    public Iterator<Entry<VariableValue, T>> iterator()
    {
        return variables.entrySet().iterator();
    }
    
    public boolean isZero() {
        // Zero only when the number and every coefficient are zero.
        if (numericValue != 0) {
            return false;
        }
        
        for(T val : variables.values()) {
            if(!val.isZero()) {
                return false;
            }
        }
        
        return true;
    }

    public Set<Entry<VariableValue, T>> getVariables()
    {
        // Returns the live entry set, so changes made through it affect this expression.
        return variables.entrySet();
    }
}

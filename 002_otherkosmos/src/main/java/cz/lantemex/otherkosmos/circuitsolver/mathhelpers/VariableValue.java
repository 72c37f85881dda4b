/*
 * Supplies a number on demand through getValue, with three shared constant instances that always
 * return NaN, 0 and 1.
 */
package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

public abstract class VariableValue {
    public abstract double getValue();

    public static final VariableValue NaN = new VariableValue() {
        @Override
        public double getValue() {
            return Double.NaN;
        }
    };

    public static final VariableValue Zero = new VariableValue() {
        @Override
        public double getValue() {
            return 0;
        }
    };

    public static final VariableValue One = new VariableValue() {
        @Override
        public double getValue() {
            return 1;
        }
    };
}

package cz.lantemex.otherkosmos.logicsolver.expressions;

/**
 * A boolean-valued node of a logic expression.
 */
public interface ILogicValue {
	/** Returns whether this logic value is 1 = true or 0 = false. */
	boolean getValue();
}

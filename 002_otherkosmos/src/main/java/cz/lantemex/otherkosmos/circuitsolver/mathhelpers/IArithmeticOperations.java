/*
 * Arithmetic contract for coefficient types: as Complex implements it, plain operations return a
 * new result and Eq forms update the receiver, each taking a T or double operand;
 * ArithmeticExpression uses copy for storage and isZero for tests.
 */
package cz.lantemex.otherkosmos.circuitsolver.mathhelpers;

public interface IArithmeticOperations<T extends IArithmeticOperations<T>>
{
    public T add(T operand);
    public T addEq(T operand);
    public T sub(T operand);
    public T subEq(T operand);
    public T mul(T operand);
    public T mulEq(T operand);
    public T div(T operand);
    public T divEq(T operand);
    
    public T add(double operand);
    public T addEq(double operand);
    public T sub(double operand);
    public T subEq(double operand);
    public T mul(double operand);
    public T mulEq(double operand);
    public T div(double operand);
    public T divEq(double operand);
    
    public T copy();
    
    public boolean isZero();
}

/*
 * Supplies a default value of type T for a state entry.
 */
package cz.lantemex.otherkosmos.block.state;

public interface IStateInitializer<T> {

	public T getDefault();

}

/*
 * Maps a state's current value to the value that will be stored in its place.
 */
package cz.lantemex.otherkosmos.block.state;

public interface IStateModifier<T> {

	public T modify(T stateValue);

}

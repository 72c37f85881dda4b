/*
 * Holds a state's default, either as a fixed value or as an initializer, and declares get, set,
 * modify and initialize operations for a BlockProvider or a BlockState. In this class, each of
 * these operations throws BlockUnregisteredException and never touches its arguments. Each public
 * constructor sets only one of the two fields, so the other is null.
 */
package cz.lantemex.otherkosmos.block.state;

import cz.lantemex.otherkosmos.block.BlockProvider;

public class StateValueProvider<T> {

	protected T defaultValue;
	protected IStateInitializer<T> initializer;

	/**
	 * An unchecked exception with no message, thrown by every operation in this class.
	 */
	public static class BlockUnregisteredException extends RuntimeException {

		private static final long serialVersionUID = 3436467713402181861L;

	}
	
	public StateValueProvider(IStateInitializer<T> initializer) {
		this.initializer = initializer;
	}
	
	public StateValueProvider(T defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	/**
	 * The protected copy constructor carries both the default and the initializer into a subclass
	 * instance, whichever of the two is set.
	 */
	protected StateValueProvider(StateValueProvider<T> stateValueProv) {
		this.defaultValue = stateValueProv.defaultValue;
		this.initializer = stateValueProv.initializer;
	}

	public T get(BlockProvider blockProv) {
		throw new BlockUnregisteredException();
	}
	
	public void set(BlockProvider blockProv, T value) {
		throw new BlockUnregisteredException();
	}
	
	public void modify(BlockProvider blockProv, IStateModifier<T> modifier) {
		throw new BlockUnregisteredException();
	}
	
	public T get(BlockState blockState) {
		throw new BlockUnregisteredException();
	}
	
	public void set(BlockState blockState, T value) {
		throw new BlockUnregisteredException();
	}
	
	public void modify(BlockState blockState, IStateModifier<T> modifier) {
		throw new BlockUnregisteredException();
	}
	
	/**
	 * Like the other operations, this throws instead of returning, and the BlockState it is given
	 * is never changed.
	 */
	public BlockState initialize(BlockState blockState) {
		throw new BlockUnregisteredException();
	}
	
}

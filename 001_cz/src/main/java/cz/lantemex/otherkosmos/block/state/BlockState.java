/*
 * Keeps a block's state as a map from integer keys to StateValue holders. Values can be typed T
 * through unchecked casts. Callers add entries with with or withStateValue and can then replace or
 * transform a value in place. Reading with a non-null default writes that default into the map.
 * toString lists the entries in ascending key order.
 */
package cz.lantemex.otherkosmos.block.state;

import cz.lantemex.otherkosmos.block.IBlock;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BlockState {

	/**
	 * A TreeMap keeps the keys sorted, which gives toString and getKeys a stable ascending order.
	 */
	private TreeMap<Integer, StateValue<? extends Object>> state = new TreeMap<Integer, StateValue<? extends Object>>();

	public <T> BlockState withStateValue(T value, int key) {
		return with(new StateValue<T>().set(value), key);
	}

	/**
	 * If the key already exists, its holder is replaced. This returns this so that calls can be
	 * chained.
	 */
	public BlockState with(StateValue<? extends Object> value, int key) {
		state.put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> BlockState changeStateValueObject(T value, int key) {
		// An existing holder is reused and its value overwritten, so other code that holds the
		// same StateValue sees the change. A missing key gets a new holder.
		StateValue<T> val = (StateValue<T>) state.get(key);
		if (val == null) {
			val = new StateValue<T>();
			this.with(val, key);
		}
		val.set(value);

		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> boolean modifieStateValueObject(int key, IStateModifier<T> modifier, T defaultValue) {
		StateValue<T> val = (StateValue<T>) state.get(key);
		if (val == null) {
			val = new StateValue<T>().set(defaultValue);
			this.with(val, key);
		}
		T t = modifier.modify(val.get());
		val.set(t);
		
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public <T> boolean modifieStateValueObject(int key, IStateModifier<T> modifier) {
		StateValue<T> val = (StateValue<T>) state.get(key);
		// Unlike the overload with a default, a missing key is left absent, and false tells the
		// caller that nothing was changed.
		if (val == null) {
			return false;
		}
		T t = modifier.modify(val.get());
		val.set(t);
		
		return true;
	}

	public StateValue<? extends Object> getStateValue(int key) {
		return state.get(key);
	}

	@SuppressWarnings("unchecked")
	public <T> T getStateValueObject(int key) {
		// A null default means a missing key returns null and nothing is added to the map.
		return (T) getStateValueObject(key, null);
	}
	
	@SuppressWarnings("unchecked")
	public <T> boolean equalsStateValueObject(T compareWith, int key) {
		T valueObject = getStateValueObject(key);
		// A missing or null value matches only a null compareWith. Otherwise the stored value's
		// equals method decides.
		if (valueObject == null)
			return valueObject == compareWith;
		
		return valueObject.equals(compareWith);
	}

	@SuppressWarnings("unchecked")
	public <T> T getStateValueObject(int key, T def) {
		StateValue<T> val = (StateValue<T>) state.get(key);
		if (val == null) {
			// A non-null default is stored under the key, so after this getter runs the key exists
			// and later reads return the stored value.
			if (def == null)
				return null;
			
			val = new StateValue<T>();
			val.set(def);
			state.put(key, val);
			
		}
		return val.get();
	}

	public Set<Integer> getKeys() {
		// The key set is a live view of the map, so changes to the state show through it.
		return state.keySet();
	}

	@Override
	public String toString() {
		return toString(null);
	}
	
	/**
	 * Each entry prints as "[key = 'value'] ", for example "State: [2 = 'x'] ". When a block is
	 * given, its friendly name for the key replaces the number.
	 */
	public String toString(IBlock block) {
		StringBuilder builder = new StringBuilder();
		builder.append("State: ");
		for (Map.Entry<Integer, StateValue<? extends Object>> entry : state.entrySet()) {
			builder.append("[");
			if (block != null)
				builder.append(block.getFriendlyBlockStateName(entry.getKey()));
			else 
				builder.append(entry.getKey());
			builder.append(" = '").append(entry.getValue().toString()).append("']");
			builder.append(" ");
		}
		
		return builder.toString();
	}

}

package cz.lantemex.otherkosmos.block.state;

/**
 * One value of a {@link BlockState}.
 */
public class StateValue<T> {

    private T value;

    public T get() {
        // Null until set is called.
        return value;
    }

    /**
     * Returns this holder, so a new one can be created and filled in one expression.
     */
    public StateValue<T> set(T value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        // An unset value prints as "null" rather than throwing.
        return String.valueOf(value);
    }
}

package cz.lantemex.otherkosmos.circuitsolver;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Třída spojující více iterátorů do jednoho.
 * @param <T> Typ prvků, vraceného iterátorem.
 */
public class ConcatIterator<T> implements Iterator<T> {
	/**
	 * Index of the current iterator; it never moves past the last one, so hasNext() can always ask
	 * iterators[i].
	 */
	private Iterator<T>[] iterators;
	private int i = 0;

	/**
	 * Vytvoří nový prvek třídy ConcatIterator, skládající již přítomné iterátory.
	 * @param iterators Spojované iterátory.
	 */
	@SafeVarargs
	public ConcatIterator(Iterator<T> ... iterators) {
		// Skip leading empty iterators but stop at the last, so with all empty i points to the
		// last one and hasNext() is false.
		this.iterators = iterators;
		// probubleti na prvni
		while (i < this.iterators.length-1 && !this.iterators[i].hasNext())
			i++;
	}


	@Override
	public boolean hasNext() {
		// Guards iterators[0] when constructed with no arguments.
		if (iterators.length == 0)
			return false;
		return iterators[i].hasNext();
	}

	@Override
	public T next() {
		if (!hasNext())
			throw new NoSuchElementException();
		T res = iterators[i].next();
		// Advances past exhausted and empty iterators but stops at the last, so hasNext() stays
		// accurate.
		while (!iterators[i].hasNext() && i < iterators.length-1)
			i++;
		return res;
	}
}

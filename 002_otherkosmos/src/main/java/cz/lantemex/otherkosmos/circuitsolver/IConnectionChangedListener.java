package cz.lantemex.otherkosmos.circuitsolver;

/**
 * Interface pro zjištění změny připojení terminálu.
 */
public interface IConnectionChangedListener {
	/**
	 * Je volána po změně připojení.
	 */
	void onConnectionChanged();
}

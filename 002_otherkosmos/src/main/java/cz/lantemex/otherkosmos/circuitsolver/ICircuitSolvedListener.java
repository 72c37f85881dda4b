package cz.lantemex.otherkosmos.circuitsolver;

/**
 * Interface pro registraci listeneru, který je volán po vyřešení obvodu.
 */
public interface ICircuitSolvedListener {
	/**
	 * Je volána po vyřešení obvodu.
	 */
	void onCircuitSolved();
}

package cz.lantemex.otherkosmos.circuitsolver;

/**
 * Rozhraní implementující observer, který je notifikován po proběhnutí každého kroku časové odezvy obvodu.
 */
public interface ICircuitStepObserver {
	/**
	 * Je volána po proběhnutí jednoho kroku časové odezvy.
	 */
	void onStepUpdate();
}

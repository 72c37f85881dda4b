/*
 * Receives simulation results one at a time, plus a completion notice.
 */
package cz.lantemex.otherkosmos.simulation.interfaces;

public interface ISimulationCallback {
    void result(ISimulationResult result);

    void onComplete();
}

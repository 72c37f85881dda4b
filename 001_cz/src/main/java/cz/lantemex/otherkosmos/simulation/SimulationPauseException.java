/*
 * A checked exception that carries only a message string.
 */
package cz.lantemex.otherkosmos.simulation;

public class SimulationPauseException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public SimulationPauseException(String string) {
		super(string);
	}
	
}

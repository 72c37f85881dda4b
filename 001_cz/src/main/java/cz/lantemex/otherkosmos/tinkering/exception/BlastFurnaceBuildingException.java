/*
 * Unchecked exception carrying only a message, so no throws clause is needed.
 */
package cz.lantemex.otherkosmos.tinkering.exception;

public class BlastFurnaceBuildingException extends RuntimeException {
    public BlastFurnaceBuildingException(String message) {
        super(message);
    }
}

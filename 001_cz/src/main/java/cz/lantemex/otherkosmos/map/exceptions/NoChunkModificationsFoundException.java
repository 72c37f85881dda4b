/*
 * Checked exception that adds no fields or members to what Exception provides.
 */
package cz.lantemex.otherkosmos.map.exceptions;

public class NoChunkModificationsFoundException extends Exception {
}

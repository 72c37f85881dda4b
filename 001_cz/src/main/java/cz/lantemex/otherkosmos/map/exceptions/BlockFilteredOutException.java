package cz.lantemex.otherkosmos.map.exceptions;

/**
 * {@link IBlock} has been skipped and it will not be processed.
 */
public class BlockFilteredOutException extends Exception {
    /**
     * Thrown to skip a block so that it is left out of processing.
     */
    private static final long serialVersionUID = 1L;
}

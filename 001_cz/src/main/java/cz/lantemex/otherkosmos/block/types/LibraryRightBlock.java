/*
 * An empty LibraryBlock subclass that takes every texture and flag from its parent.
 */
package cz.lantemex.otherkosmos.block.types;

public class LibraryRightBlock extends LibraryBlock {
}

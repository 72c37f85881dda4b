/*
 * Chest block type that adds nothing to ChestLeftBlock beyond its own class.
 */
package cz.lantemex.otherkosmos.block.types;

public class ChestLeftBackBlock extends ChestLeftBlock {}

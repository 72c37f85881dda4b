/*
 * Concrete right chest half keeping the inherited, unflipped textures.
 */
package cz.lantemex.otherkosmos.block.types;

public class ChestRightBackBlock extends ChestRightBlock {
}

/*
 * Declares a container of blocks that can be added, removed, listed and then set up together
 * through initBlocks.
 */
package cz.lantemex.otherkosmos.block.compositeBlocks.interfaces;

import cz.lantemex.otherkosmos.block.Block;

import java.util.List;

public interface ICompositeBlock {
    void addBlock(Block block);
    void removeBlock(Block block);
    List<Block> getBlocks();
    void initBlocks();
}

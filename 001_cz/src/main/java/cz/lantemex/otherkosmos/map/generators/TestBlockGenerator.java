/*
 * Marks a chunk with fixed test blocks at height 128. It prints the class of the block at local
 * (8, 128, 8) and places a 2 by 2 orange square at x and z 7 to 8. It then prints another block's
 * class and writes dark blue and gray blocks at local x -1 and 16.
 */
package cz.lantemex.otherkosmos.map.generators;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.CSDarkBlueBlock;
import cz.lantemex.otherkosmos.block.types.CSGrayBlock;
import cz.lantemex.otherkosmos.block.types.CSOrangeBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;

public class TestBlockGenerator implements Generator {

    private int index;


    @Override
    public void generate(int chunkX, int chunkZ) {
        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);

        // Print the original block before the changes
        IBlock block = chunk.getBlock(8, 128, 8);
        System.out.println("Original block: " + block.getClass().getName());
        chunk.setBlock(8, 128, 8, BlockAndItemRegister.getInstance().getBlockByClass(CSOrangeBlock.class));
        chunk.setBlock(7, 128, 7, BlockAndItemRegister.getInstance().getBlockByClass(CSOrangeBlock.class));
        chunk.setBlock(7, 128, 8, BlockAndItemRegister.getInstance().getBlockByClass(CSOrangeBlock.class));
        chunk.setBlock(8, 128, 7, BlockAndItemRegister.getInstance().getBlockByClass(CSOrangeBlock.class));

        // The following calls pass local coordinates of -1, 16 and 17 straight to Chunk, whose
        // handling of them decides which cells are read and written.
        IBlock block1 = chunk.getBlock(-1, 128, 17);
        System.out.println("Original block: " + block1.getClass().getName());
        chunk.setBlock(-1, 128, 7, BlockAndItemRegister.getInstance().getBlockByClass(CSDarkBlueBlock.class));
        chunk.setBlock(16, 128, 8, BlockAndItemRegister.getInstance().getBlockByClass(CSGrayBlock.class));

        chunk.lastGeneratorID = this.getGeneratorID();
    }

    @Override
    public int getGeneratorID() {
        return this.index;
    }

    @Override
    public void setGeneratorID(int id) {
        this.index = id;
    }

    /**
     * Returns 1, whereas the experimental terrain generator returns 0.
     */
    @Override
    public int getGeneratorOffset() {
        return 1;
    }
}

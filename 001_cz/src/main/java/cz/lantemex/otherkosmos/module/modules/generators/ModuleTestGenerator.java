package cz.lantemex.otherkosmos.module.modules.generators;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.generators.Generator;

/**
 * Example generator that places a single grass block into each generated chunk.
 */
public class ModuleTestGenerator implements Generator
{
    private int generatorID;

    @Override
    public void generate(int gridX, int gridZ)
    {
        // The chunk must already exist at this grid position; the code does not check for null.
        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(gridX, gridZ);

        // Place the grass block at position 0 on the x and z axis, at height 30.
        chunk.setBlock(0, 30, 0, BlockAndItemRegister.getInstance().getBlockByClass(GrassBlock.class));


        // Mark this generator as the last one that modified the chunk
        chunk.lastGeneratorID = generatorID;
    }

    @Override
    public int getGeneratorID()
    {
        return generatorID;
    }

    @Override
    public void setGeneratorID(int id)
    {
        // The id is assigned from outside and stays 0 until this is called.
        generatorID = id;
    }

    @Override
    public int getGeneratorOffset()
    {
        return 0;
    }
}

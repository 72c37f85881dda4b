package cz.lantemex.otherkosmos.module.modules.generators;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.generators.Generator;

/**
 * Example generator that places two sand blocks into each generated chunk.
 */
public class ModuleTestGenerator2 implements Generator
{
    private int generatorID;

    @Override
    public void generate(int gridX, int gridZ)
    {
        // The chunk is taken from the chunk manager without a null check, so it must already be
        // loaded.
        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(gridX, gridZ);

        // Place the sand blocks at positions 0 and 1 on the x axis, 0 on the z axis, at height 30.
        chunk.setBlock(0, 30, 0, BlockAndItemRegister.getInstance().getBlockByClass(SandBlock.class));
        // Second block sits next to the first along x; together they span x = 0 and x = 1 at z =
        // 0.
        chunk.setBlock(1, 30, 0, BlockAndItemRegister.getInstance().getBlockByClass(SandBlock.class));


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
        generatorID = id;
    }

    @Override
    public int getGeneratorOffset()
    {
        // Offset 0, same as ModuleTestGenerator.
        return 0;
    }
}

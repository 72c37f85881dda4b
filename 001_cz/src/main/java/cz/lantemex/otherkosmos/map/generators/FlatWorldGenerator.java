/*
 * Fills one existing chunk as flat terrain: stone at the bottom, then dirt, a single grass layer
 * at height 64, and air up to Chunk.HEIGHT. After filling, it stamps the chunk with this
 * generator's id, which is assigned from outside through setGeneratorID.
 */
package cz.lantemex.otherkosmos.map.generators;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.FarmDirtBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.StoneBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;

public class FlatWorldGenerator implements Generator {

	private int generatorID;
	
	@Override
	public void generate(int chunkX, int chunkZ) {
		
		// The chunk is looked up, not created here, so it must already exist in the chunk manager.
		Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);
		
		// Chunk dimensions: 16 x 256 x 16
		int groundLevel = 64; // Surface level
		int chunkHeight = Chunk.HEIGHT; // Max height
		
		// Get block instances
		IBlock grass = BlockAndItemRegister.getInstance().getBlockByClass(GrassBlock.class);
		IBlock dirt = BlockAndItemRegister.getInstance().getBlockByClass(FarmDirtBlock.class);
		IBlock stone = BlockAndItemRegister.getInstance().getBlockByClass(StoneBlock.class);
		IBlock air = BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class);
		
		// Fill chunk
		for (int y = 0; y < chunkHeight; y++) {
			for (int x = 0; x < Chunk.WIDTH; x++) {
				for (int z = 0; z < Chunk.WIDTH; z++) {
					// Traced by y: 64 is grass; 62 and 63 are dirt; 0 through 61 are stone; 65
					// through HEIGHT-1 are air. Every cell is written, so no earlier content
					// survives.
					if (y == groundLevel) {
						// Top layer is grass
						chunk.setBlock(x, y, z, grass);
					} else if (y < groundLevel && y > groundLevel - 3) {
						// 2 layers below grass are dirt
						chunk.setBlock(x, y, z, dirt);
					} else if (y <= groundLevel - 3) {
						// Bottom layers are stone
						chunk.setBlock(x, y, z, stone);
					} else {
						// Above ground is air
						chunk.setBlock(x, y, z, air);
					}
				}
			}
		}
		
		// Marks which generator produced the chunk, using the id last set; before setGeneratorID
		// is called it is 0.
		chunk.lastGeneratorID = this.generatorID;
	}

	@Override
	public int getGeneratorID() {
		return this.generatorID;
	}

	@Override
	public int getGeneratorOffset() {
		// Zero means no neighboring chunks need searching for a main point.
		return 0;
	}

	@Override
	public void setGeneratorID(int id) {
		this.generatorID = id;
	}
}

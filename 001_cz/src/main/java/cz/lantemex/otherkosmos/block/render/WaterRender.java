/*
 * Adjusts the bevel renderer's heights to the block's water level. Blocks that are not
 * WaterFluidBlock render at full height.
 */
package cz.lantemex.otherkosmos.block.render;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlock;
import cz.lantemex.otherkosmos.map.Chunk;

public class WaterRender extends DynamicBevelRender {
	
	public WaterRender() {
		super();
	}
	
	@Override
	public void init(int x, int y, int z, Chunk chunk, IBlock blockType) {
		super.init(x, y, z, chunk, blockType);
		maxHeight = 1f;
		if (blockType instanceof WaterFluidBlock) {
			// Each level is a fifth of the cell: level 5 gives 1.0 and level 2 gives 0.4. The
			// bevel is then half of that, 0.2.
			maxHeight = ((WaterFluidBlock)blockType).getLevel()/5f;
		}
		bevelHeight = maxHeight/2f;
	}
	
}

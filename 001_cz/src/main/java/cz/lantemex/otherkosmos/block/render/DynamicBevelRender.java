/*
 * Lowers one edge of a block of height maxHeight when exactly three of its four horizontal
 * neighbours are hollow. init records the hollowness of the four neighbours, and setupMesh then
 * reads it, so init must run for a position before its mesh is built.
 */
package cz.lantemex.otherkosmos.block.render;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Chunk;

public class DynamicBevelRender extends BlockRender {
	protected float maxHeight;
	protected float bevelHeight;
	private final boolean[] blocks = new boolean[4];
	
	public DynamicBevelRender() {
		this(1.0f, 0.5f);
	}
	
	public DynamicBevelRender(float maxHeight, float bevelHeight) {
		this.maxHeight = maxHeight;
		this.bevelHeight = bevelHeight;
	}

	@Override
	public void init(int x, int y, int z, Chunk chunk, IBlock block)
	{
		blocks[0] = Block.Side.LEFT.getBlockAt(chunk, x, y, z).isHollow();
		blocks[1] = Block.Side.RIGHT.getBlockAt(chunk, x, y, z).isHollow();
		blocks[2] = Block.Side.BACK.getBlockAt(chunk, x, y, z).isHollow();
		blocks[3] = Block.Side.FRONT.getBlockAt(chunk, x, y, z).isHollow();
	}

	@Override
	protected void setupMesh()
	{
		int totalAir = 0;
		for (boolean air : blocks) {
			if (air) totalAir++;
		}
		height(maxHeight);
		// With a single solid neighbour, the bevel named for the opposite side is applied. For
		// example, a solid block only on the left gives rightHeightBevel(0.5) with the default
		// heights. Any other count of hollow neighbours keeps the flat maxHeight.
		if (totalAir == 3) {
			if (!blocks[0]) {
				rightHeightBevel(bevelHeight);
			} else if (!blocks[1]) {
				leftHeightBevel(bevelHeight);
			} else if (!blocks[2]) {
				frontHeightBevel(bevelHeight);
			} else if (!blocks[3]) {
				backHeightBevel(bevelHeight);
			}
		}
		super.setupMesh();
	}

}

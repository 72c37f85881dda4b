/*
 * Sapling base that adds a fruitTime value; it stays 0, the int default, until a subclass
 * constructor sets it.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.terrain.types.TreeType;

public abstract class SaplingFruitBlock extends SaplingBlock
{
	protected int fruitTime;

	protected SaplingFruitBlock(RegionDescriptor texture, TreeType tree)
	{
		super(texture, tree);
	}

	public int getFruitTime() {
		return fruitTime;
	}
}

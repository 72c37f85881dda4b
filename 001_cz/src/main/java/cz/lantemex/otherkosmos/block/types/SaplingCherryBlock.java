/*
 * Cherry sapling that inherits fruitTime from SaplingFruitBlock, sets growTime 2000 and fruitTime
 * 1000, and builds its grow stages with the cherry generator.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.generators.TreeSchemeGenerator;
import cz.lantemex.otherkosmos.terrain.types.TreeType;

import java.util.Map;

public class SaplingCherryBlock extends SaplingFruitBlock
{
	public SaplingCherryBlock()
	{
		super(Assets.Regions.SAPLING_CHERRY.descriptor(), TreeType.CHERRY_TREE);
		growTime = 2000;
		fruitTime = 1000;
	}

	@Override
	public Map<String, IBlock> getGrowStage(float size, Position position){
		// The argument order differs from the base generateTreeSize call: the coordinates come
		// first, then the tree type, then the size.
		return TreeSchemeGenerator.generateCherryTreeSize(position.getIntX(), position.getIntY(), position.getIntZ(), tree, size);
	}
}

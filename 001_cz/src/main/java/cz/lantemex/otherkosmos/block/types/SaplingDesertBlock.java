/*
 * Desert sapling for DESERT_TREE that sets growTime 2000, keeps the inherited growRate of 0.2 and
 * builds its stages with the desert generator.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.generators.TreeSchemeGenerator;
import cz.lantemex.otherkosmos.terrain.types.TreeType;

import java.util.Map;

public class SaplingDesertBlock extends SaplingBlock
{
	public SaplingDesertBlock()
	{
		super(Assets.Regions.SAPLING_DESERT.descriptor(), TreeType.DESERT_TREE);
		growTime = 2000;
	}

	@Override
	public Map<String, IBlock> getGrowStage(float size, Position position){
		// Coordinates first, then tree and size, unlike the base generator call.
		return TreeSchemeGenerator.generateDesertTreeSize(position.getIntX(), position.getIntY(), position.getIntZ(), tree, size);
	}
}

/*
 * Spruce sapling that maps to TALL_SNOW_TREE and sets growTime 2000. It builds its grow stages
 * with the coniferous generator instead of the base generateTreeSize, and passes the coordinates
 * before the tree type and size.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.generators.TreeSchemeGenerator;
import cz.lantemex.otherkosmos.terrain.types.TreeType;

import java.util.Map;

public class SaplingSpruceBlock extends SaplingBlock
{
	public SaplingSpruceBlock()
	{
		super(Assets.Regions.SAPLING_SPRUCE.descriptor(), TreeType.TALL_SNOW_TREE);
		growTime = 2000;
	}

	@Override
	public Map<String, IBlock> getGrowStage(float size, Position position){
		return TreeSchemeGenerator.generateConiferousTreeSize(position.getIntX(), position.getIntY(),
				position.getIntZ(), tree, size);
	}
}

/*
 * Oak sapling that uses the base generator for CLASSIC_TREE, with growTime cut from 5000 to 2000.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.terrain.types.TreeType;

public class SaplingOakBlock extends SaplingBlock
{
	public SaplingOakBlock()
	{
		super(Assets.Regions.SAPLING_OAK.descriptor(), TreeType.CLASSIC_TREE);
		growTime = 2000;
	}
}

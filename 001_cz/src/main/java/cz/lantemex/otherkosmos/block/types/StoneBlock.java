/*
 * Single-texture block using the STONES region with the default solid, opaque settings.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;

public class StoneBlock extends SingleTextureBlock
{
	public StoneBlock()
	{
		super(Assets.Regions.STONES.descriptor());
	}
}

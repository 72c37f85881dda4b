/*
 * Block that shows the SWI_BLUE region on every face with the default single-texture settings.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;

public class SWIBlueBlock extends SingleTextureBlock
{
	public SWIBlueBlock()
	{
		super(Assets.Regions.SWI_BLUE.descriptor());
	}
}

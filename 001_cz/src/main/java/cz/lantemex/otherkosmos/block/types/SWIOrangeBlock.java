/*
 * Block that shows the SWI_ORANGE region on every face with the default single-texture settings.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;

public class SWIOrangeBlock extends SingleTextureBlock
{
	public SWIOrangeBlock()
	{
		super(Assets.Regions.SWI_ORANGE.descriptor());
	}
}

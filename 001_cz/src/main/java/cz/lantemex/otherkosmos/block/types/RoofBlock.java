/*
 * Single-texture roof block whose opacity is lowered from the default 1.0 to 0.99.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.Assets;

public class RoofBlock extends SingleTextureBlock
{
	public RoofBlock()
	{
		super(Assets.Regions.ROOF.descriptor());
		opacity = 0.99f;
	}
}
